/*
 * Shows, swaps and clears a state hint, built by Fragment_State_Special.NewInstance from a state
 * string, inside container R.id.fl_state; the choice depends on a list's size, on
 * NetworkUtils.isNetworkAvailable and, for cart and order screens, on login. The held
 * fragment_state_special field is the memory between calls, while callers pass in their last
 * isDispPlayState and keep the returned value for the next call. Each UseIn_ method runs its
 * checks in a fixed order: retry swaps between the no-network and empty hints, then first-round
 * hints, then removal once the list has items. AddFragment replaces the container's content, and
 * RemoveFragment removes the hint and nulls the field.
 */
package com.caldara.mall.utils;

import android.support.v4.app.FragmentManager;

import com.caldara.mall.R;
import com.caldara.mall.views.Fragment_State_Special;

public class Persenter_Goto_State {

    /**
     * The hint this instance last put up; null means none is held. Each add assigns it and each
     * RemoveFragment clears it, so the null checks below tell whether a hint is up, apart from the
     * caller's flag.
     */
    private Fragment_State_Special fragment_state_special;


    public Persenter_Goto_State() {
    }


    /**
     * @param fragmentManager
     * @param isDispPlayState 此时是否状态提示 显示中
     * @param list_size       动态列表的size
     * @return true 说明状态提示显示了
     */
    public boolean UseIn_ViewPager_Fragment(FragmentManager fragmentManager, boolean isDispPlayState, int list_size, String fragment_tag) {
        //点击重试 1.无网络状态  2。有数据无网络  有网络和数据  改为 3。有网无网据
        if (fragment_state_special != null && "STATE_NO_NETWORK".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && NetworkUtils.isNetworkAvailable()) {
            // Retry case: a no-network hint is up, the list is still empty and the network is
            // back, so it swaps to the empty-data hint and keeps the flag true, which keeps the
            // first-round checks below from firing.
            RemoveFragment(fragmentManager, fragment_tag);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState = true;
        }
        if (fragment_state_special != null && "STATE_NO_DATA_NO_BT".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && !NetworkUtils.isNetworkAvailable()) {
            // Reverse retry case: the empty-data hint is up but the network reports down, so the
            // no-network hint takes its place.
            RemoveFragment(fragmentManager, fragment_tag);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState = true;
        }

            /*首轮数据时  判断网络和数据*/
        if (fragment_state_special == null && !isDispPlayState && list_size == 0 //此时若无网络
                && !NetworkUtils.isNetworkAvailable()) {
            // First round: an initial call with false, size 0 and no network finds nothing held,
            // so it adds the no-network hint and returns true; a later call with true, size 0 and
            // the network back hits the swap at the top instead.
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState=true;
        }
        if (fragment_state_special == null && !isDispPlayState && list_size == 0 //此时若有网络 无数据
                && NetworkUtils.isNetworkAvailable()) {
            // Setting the flag in the branch above keeps this one from also firing, so at most one
            // first-round hint is added per call.
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState=true;
        }
            /*清除提示*/
        if (isDispPlayState && list_size > 0) {
            // Once data arrives any shown hint goes: a call with true and size 3 removes it and
            // returns false, while size 3 with false changes nothing.
            RemoveFragment(fragmentManager, fragment_tag);
            isDispPlayState = false;
        }
        // The caller stores this and passes it back next time, since every check above keys on it.
        return isDispPlayState;
    }

    /**
     * @param fragmentManager
     * @param isDispPlayState
     * @param list_size
     * @return
     */
    public boolean UseIn_Single_Acrivity_Or_Fragment(FragmentManager fragmentManager, boolean isDispPlayState, int list_size) {
        LogPrint.xf("fragmentManager+" + fragmentManager + "isDispPlayState+" + isDispPlayState + "list_size+" + list_size);
        //点击重试 1.无网络状态  2。有数据无网络  有网络和数据  改为 3。有网无网据
        if (fragment_state_special != null && "STATE_NO_NETWORK".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && NetworkUtils.isNetworkAvailable()) {
            // This variant uses the fixed tag "STATE_TYPE".
            RemoveFragment(fragmentManager);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special);
            isDispPlayState = true;
        }
        if (fragment_state_special != null && "STATE_NO_DATA_NO_BT".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && !NetworkUtils.isNetworkAvailable()) {
            RemoveFragment(fragmentManager);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special);
            isDispPlayState = true;
        }

            /*首轮数据时  判断网络和数据*/
        if ( !isDispPlayState && list_size == 0 //此时若无网络
                && !NetworkUtils.isNetworkAvailable()) {
            // Unlike the ViewPager variant, this check does not require the held field to be null,
            // so a caller passing false with an empty list gets a new hint even while one is held;
            // replace drops the old one from fl_state.
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special);
            isDispPlayState=true;
        }
        if ( !isDispPlayState && list_size == 0 //此时若有网络 无数据
                && NetworkUtils.isNetworkAvailable()) {
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special);
            isDispPlayState=true;
        }
            /*清除提示*/
        if (isDispPlayState && list_size > 0) {
            RemoveFragment(fragmentManager);
            isDispPlayState = false;
        }
        return isDispPlayState;
    }

    /**
     * @param fragmentManager
     * @param isDispPlayState
     * @param list_size
     * @param fragment_tag    对于多重的状态提示布局的标示
     * @return
     */
    public boolean UseIn_Single_Acrivity_Or_Fragment(FragmentManager fragmentManager, boolean isDispPlayState, int list_size, String fragment_tag) {
        LogPrint.xf("fragmentManager+" + fragmentManager + "isDispPlayState+" + isDispPlayState + "list_size+" + list_size);
        //点击重试 1.无网络状态  2。有数据无网络  有网络和数据  改为 3。有网无网据
        if (fragment_state_special != null && "STATE_NO_NETWORK".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && NetworkUtils.isNetworkAvailable()) {
            // Same flow as the untagged variant, but it uses the caller's tag so several hint
            // layouts can be told apart.
            RemoveFragment(fragmentManager, fragment_tag);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState = true;
        }
        if (fragment_state_special != null && "STATE_NO_DATA_NO_BT".equals(fragment_state_special.getState_Type()) && isDispPlayState
                && list_size == 0 && !NetworkUtils.isNetworkAvailable()) {
            RemoveFragment(fragmentManager, fragment_tag);
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState = true;
        }

            /*首轮数据时  判断网络和数据*/
        if ( !isDispPlayState && list_size == 0 //此时若无网络
                && !NetworkUtils.isNetworkAvailable()) {
            // Same first-round rule as the untagged variant, with no null check on the held field;
            // the added fragment is registered under the caller's tag.
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState=true;
        }
        if ( !isDispPlayState && list_size == 0 //此时若有网络 无数据
                && NetworkUtils.isNetworkAvailable()) {
            fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
            AddFragment(fragmentManager, fragment_state_special, fragment_tag);
            isDispPlayState=true;
        }
            /*清除提示*/
        if (isDispPlayState && list_size > 0) {
            RemoveFragment(fragmentManager, fragment_tag);
            isDispPlayState = false;
        }
        return isDispPlayState;
    }


    /**
     * 购物车的
     *
     * @param fragmentManager
     * @param isDispPlayState 是否展示 （动态列表每次刷新时状态值传进来 初始值false）
     * @param isLogin         是否已经登录
     * @param list_size       数据的size
     * @return
     */
    public boolean UseIn_ShoppingCart(FragmentManager fragmentManager, boolean isDispPlayState, boolean isLogin, int list_size, String fragment_tag) {
        LogPrint.xf("fragmentManager+" + fragmentManager + "isDispPlayState+" + isDispPlayState + "list_size+" + list_size + "isLogin" + isLogin);

        // Logged in: any held hint, the login hint included, is removed first and the flag reset,
        // which leaves the field null, so the first-round checks below choose the hint afresh on
        // this call.
        if (isLogin) {
            if (fragment_state_special != null) {            //优先清除登录提示
                RemoveFragment(fragmentManager, fragment_tag);
                isDispPlayState = false;
            }

            /*点击重试 1.无网络状态  2。有数据无网络  有网络和数据  改为 3。有网无网据*/
            if (fragment_state_special != null && "STATE_NO_NETWORK".equals(fragment_state_special.getState_Type()) && isDispPlayState
                    && list_size == 0 && NetworkUtils.isNetworkAvailable()) {
                RemoveFragment(fragmentManager, fragment_tag);
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_SHOPPINGCART_NULL");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            if (fragment_state_special != null && "STATE_SHOPPINGCART_NULL".equals(fragment_state_special.getState_Type()) && isDispPlayState
                    && list_size == 0 && !NetworkUtils.isNetworkAvailable()) {
                RemoveFragment(fragmentManager, fragment_tag);
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }

            /*首轮数据时  判断网络和数据*/
            if ( !isDispPlayState && list_size == 0 //此时若无网络
                    && !NetworkUtils.isNetworkAvailable()) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            if ( !isDispPlayState && list_size == 0 //此时若有网 无数据
                    && NetworkUtils.isNetworkAvailable()) {
                // With the network up and an empty cart it shows the cart-specific empty hint
                // rather than the generic one used elsewhere.
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_SHOPPINGCART_NULL");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            // Removal also needs a held hint, so a call with true and items but nothing held
            // returns true unchanged.
            if (isDispPlayState && list_size > 0 && fragment_state_special != null) {  //此时有数据
                RemoveFragment(fragmentManager, fragment_tag);
                isDispPlayState = false;
            }
        } else { //没登录
            // Not logged in: the login hint is added only when nothing is held; if another hint is
            // already up it stays, and the passed flag is returned unchanged. A call with false
            // and nothing held adds the login hint and returns true.
            if (fragment_state_special == null) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_LOGIN");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
        }
        return isDispPlayState;
    }

    /**
     * 订单的
     *
     * @param fragmentManager
     * @param isDispPlayState 是否展示 （动态列表每次刷新时状态值传进来 初始值false）
     * @param isLogin         是否已经登录
     * @param list_size       数据的size
     * @return
     */
    public boolean UseIn_Order(FragmentManager fragmentManager, boolean isDispPlayState, boolean isLogin, int list_size, String fragment_tag) {
        LogPrint.xf("fragmentManager+" + fragmentManager + "isDispPlayState+" + isDispPlayState + "list_size+" + list_size + "isLogin" + isLogin);

        if (isLogin) {
            if (fragment_state_special != null) {            //优先清除登录提示
                RemoveFragment(fragmentManager, fragment_tag);
                isDispPlayState = false;
            }

            /*点击重试 1.无网络状态  2。有数据无网络  有网络和数据  改为 3。有网无网据*/
            if (fragment_state_special != null && "STATE_NO_NETWORK".equals(fragment_state_special.getState_Type()) && isDispPlayState
                    && list_size == 0 && NetworkUtils.isNetworkAvailable()) {
                RemoveFragment(fragmentManager, fragment_tag);
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            if (fragment_state_special != null && "STATE_NO_DATA".equals(fragment_state_special.getState_Type()) && isDispPlayState
                    && list_size == 0 && !NetworkUtils.isNetworkAvailable()) {
                RemoveFragment(fragmentManager, fragment_tag);
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }

            /*首轮数据时  判断网络和数据*/
            if ( !isDispPlayState && list_size == 0 //此时若无网络
                    && !NetworkUtils.isNetworkAvailable()) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_NETWORK");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            if ( !isDispPlayState && list_size == 0 //此时若有网 无数据
                    && NetworkUtils.isNetworkAvailable()) {
                // Unlike the cart method, an empty order list on a live network shows the generic
                // no-button empty hint.
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
            if (isDispPlayState && list_size > 0 && fragment_state_special != null) {  //此时有数据
                RemoveFragment(fragmentManager, fragment_tag);
                isDispPlayState = false;
            }
        } else { //没登录
            // As in the cart method, the login hint is added only when nothing is held.
            if (fragment_state_special == null) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_LOGIN");
                AddFragment(fragmentManager, fragment_state_special, fragment_tag);
                isDispPlayState = true;
            }
        }
        return isDispPlayState;
    }

    /**
     * 用于无数据提示（带回到首页）
     *
     * @param fragmentManager
     * @param isOpen          true 开启  false关闭
     */
    public void UseIn_NoDatas_GotoMainPage(FragmentManager fragmentManager, boolean isOpen) {
        // Open adds the hint with add, not replace, under tag STATE_TYPE, and only when nothing is
        // held, so repeated opens do nothing; close removes it through the untagged
        // RemoveFragment.
        if (isOpen) {
            if (fragment_state_special == null) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_GOMAIN");
                fragmentManager.beginTransaction().add(R.id.fl_state, fragment_state_special, "STATE_TYPE").commitAllowingStateLoss();
            }
        } else {
            if (fragment_state_special != null) {
                RemoveFragment(fragmentManager);
            }
        }
    }

    /**
     * 用于无数据无按钮的状态提示
     *
     * @param fragmentManager fragment的管理器 用来替换fragment
     * @param isOpen          true 开启  false关闭
     */
    public void UseIn_NoDatas_NoBt(FragmentManager fragmentManager, boolean isOpen) {
        // Same open/close rule as the method above, with the no-button empty hint.
        if (isOpen) {
            if (fragment_state_special == null) {
                fragment_state_special = new Fragment_State_Special().NewInstance("STATE_NO_DATA_NO_BT");
                fragmentManager.beginTransaction().add(R.id.fl_state, fragment_state_special, "STATE_TYPE").commitAllowingStateLoss();
            }
        } else {
            if (fragment_state_special != null) {
                RemoveFragment(fragmentManager);
            }
        }
    }


    /**
     * 状态提示的 useinAPI
     *
     * @param fragmentManager
     * @param fragment_state_special 状态值
     */
    private void AddFragment(FragmentManager fragmentManager, Fragment_State_Special fragment_state_special) {
        // replace removes every fragment currently in fl_state, whatever its tag, before adding
        // this one; commitAllowingStateLoss lets the transaction commit after the activity has
        // saved its state, in which case the change may be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.fl_state, fragment_state_special, "STATE_TYPE").commitAllowingStateLoss();
    }

    private void AddFragment(FragmentManager fragmentManager, Fragment_State_Special fragment_state_special, String fragment_tag) {
        // Tagged form used by the methods that take fragment_tag, so that findFragmentByTag can
        // later find this hint under that tag.
        fragmentManager.beginTransaction().replace(R.id.fl_state, fragment_state_special, fragment_tag).commitAllowingStateLoss();
    }

    private void RemoveFragment(FragmentManager fragmentManager) {
        // The held hint is the one in fl_state, also while its add is still pending (a quick reply
        // can come before the add has run, when the tag finds nothing yet).
        fragmentManager.beginTransaction().remove(fragment_state_special != null ? fragment_state_special : fragmentManager.findFragmentByTag("STATE_TYPE")).commitAllowingStateLoss();
        // Cleared as soon as the remove is queued, so the next call sees no hint even though the
        // transaction runs later.
        fragment_state_special = null;
    }

    /**
     * Public so that callers can drop a tagged hint directly; it prefers the held fragment and
     * falls back to a tag lookup when the field is null.
     */
    public void RemoveFragment(FragmentManager fragmentManager, String fragment_tag) {
        fragmentManager.beginTransaction().remove(fragment_state_special != null ? fragment_state_special : fragmentManager.findFragmentByTag(fragment_tag)).commitAllowingStateLoss();
        fragment_state_special = null;
    }

}
