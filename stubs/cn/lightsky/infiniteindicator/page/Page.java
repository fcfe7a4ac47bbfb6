// Stand-in for the InfiniteIndicator library: one page of the carousel, its data, picture source and
// tap listener. Two pages are equal when their data and picture source are.
package cn.lightsky.infiniteindicator.page;

public class Page {

    public String data;
    public Object res;
    public OnPageClickListener onPageClickListener;

    public Page(String data, Object res) {
        this(data, res, null);
    }

    public Page(String data, Object res, OnPageClickListener listener) {
        this.data = data;
        this.res = res;
        this.onPageClickListener = listener;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Page)) return false;
        Page p = (Page) o;
        return (data == null ? p.data == null : data.equals(p.data)) && (res == null ? p.res == null : res.equals(p.res));
    }

    @Override
    public int hashCode() {
        return (data == null ? 0 : data.hashCode()) * 31 + (res == null ? 0 : res.hashCode());
    }
}
