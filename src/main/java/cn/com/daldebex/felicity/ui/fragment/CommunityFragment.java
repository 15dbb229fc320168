/*
 * Supplies the community tab's screen: when the fragment's view is requested, it inflates the
 * fragment_tab_community layout through D3Fragment's setContentView and returns it.
 */
package cn.com.daldebex.felicity.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.daldebex.felicity.R;

import org.lorvovan.d3utils.d3view.D3Fragment;

public class CommunityFragment extends D3Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setContentView(inflater,R.layout.fragment_tab_community);
    }


}
