/*
 * Hosts the tree-encryption fragment in mode 3, as the step that checks the current password
 * before it is changed, and reads the tree config from the launching intent. The title bar's right
 * button opens the phone-verification recovery screen, passing the area code and mobile number
 * held in the config's pass state.
 */
package com.telvetro.tata.ui.user.tree.encrypt.change;

import android.os.Bundle;
import android.view.View;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.TreeConfig;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptFG;
import com.telvetro.tata.utils.TaTaIntent;

@SetContentView(R.layout.ac_tree_encrypt)
public class TreeEncryptChangeCheckAc extends TaTaFragmentAc {

    private TreeConfig treeConfig;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.tree_encrypt_change_pwd), getString(R.string.forget_tree_pwd));

        // This extra must be present in the intent, because onClick dereferences treeConfig
        // without a null check.
        treeConfig = (TreeConfig) intent.getSerializableExtra("key_tree_hole_config");

        TreeEncryptFG treeEncryptFG = new TreeEncryptFG();
        Bundle bundle = new Bundle();
        bundle.putInt("key_encrypt_type", 3);
        treeEncryptFG.setArguments(bundle);
        showOneFragment(R.id.fl_tree_encrypt_setting_1, treeEncryptFG, -1, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_right) {
            TaTaIntent.getInstance().go2TreeEncryptForgetPhoneAc(activity, treeConfig.getPass_state().getMobile_area(), treeConfig.getPass_state().getMobile(), true);
        } else {
            super.onClick(v);
        }
    }
}
