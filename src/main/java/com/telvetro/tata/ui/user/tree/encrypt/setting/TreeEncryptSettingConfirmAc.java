/*
 * Second step of setting the password. It shows the shared password fragment in type 2 and passes
 * on the previously entered password from its own extras under the same key.
 */
package com.telvetro.tata.ui.user.tree.encrypt.setting;

import android.os.Bundle;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptFG;

/**
 * 设置树洞密码：再输一次确认，成功后创建密码
 */
@SetContentView(R.layout.ac_tree_encrypt)
public class TreeEncryptSettingConfirmAc extends TaTaFragmentAc {
    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.tree_encrypt_confirm_pwd), -1);

        TreeEncryptFG treeEncryptFG = new TreeEncryptFG();
        Bundle bundle = new Bundle();
        // The input step passes type 1 with no previous password; this screen passes type 2
        // together with it.
        bundle.putInt("key_encrypt_type", 2);
        bundle.putString("key_prev_tree_pwd", intent.getStringExtra("key_prev_tree_pwd"));
        treeEncryptFG.setArguments(bundle);
        showOneFragment(R.id.fl_tree_encrypt_setting_1, treeEncryptFG, -1, -1);
    }
}
