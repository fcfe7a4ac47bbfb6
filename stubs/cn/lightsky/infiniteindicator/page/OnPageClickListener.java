// Stand-in for the InfiniteIndicator library: told which page was tapped.
package cn.lightsky.infiniteindicator.page;

public interface OnPageClickListener {

    void onPageClick(int position, Page page);
}
