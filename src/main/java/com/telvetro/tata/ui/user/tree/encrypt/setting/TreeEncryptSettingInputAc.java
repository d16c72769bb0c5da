/*
 * First step of setting the password. It shows the shared password fragment in type 1 and keeps a
 * reference to it for results arriving under request code 11222. Result 11223 shows the returned
 * error hint in that fragment. Result 11224 is set as this activity's own result before it
 * finishes, so its caller receives it as well.
 */
package com.telvetro.tata.ui.user.tree.encrypt.setting;

import android.content.Intent;
import android.os.Bundle;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.user.tree.encrypt.TreeEncryptFG;

/**
 * 设置树洞密码：输入
 */
@SetContentView(R.layout.ac_tree_encrypt)
public class TreeEncryptSettingInputAc extends TaTaFragmentAc {

    /**
     * Kept as a field so onActivityResult reaches the same fragment instance that is on screen.
     */
    private TreeEncryptFG treeEncryptFG;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.tree_encrypt_setting_pwd), -1);

        treeEncryptFG = new TreeEncryptFG();
        Bundle bundle = new Bundle();
        bundle.putInt("key_encrypt_type", 1);
        treeEncryptFG.setArguments(bundle);
        showOneFragment(R.id.fl_tree_encrypt_setting_1, treeEncryptFG, -1, -1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11222) {
            if (resultCode == 11223) {
                // The hint text is carried in the result intent's extras.
                treeEncryptFG.showErrorHint(data.getStringExtra("key_tree_pwd_error_hint"));
            } else if (resultCode == 11224) {
                setResult(11224);
                finish();
            }
        }
    }
}
