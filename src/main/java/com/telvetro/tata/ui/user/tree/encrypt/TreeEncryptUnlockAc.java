/*
 * Hosts the password pad in unlocking mode. Leaving through the back button or the left title
 * button reports RESULT_TREE_ENCRYPT_UNLOCK_ERROR, while the right title button opens the
 * forget-password flow using the phone details from the passed config.
 */
package com.telvetro.tata.ui.user.tree.encrypt;

import android.os.Bundle;
import android.view.View;

import cn.zy.inject.inter.SetContentView;

import com.telvetro.tata.R;
import com.telvetro.tata.entity.TreeConfig;
import com.telvetro.tata.ui.base.TaTaFragmentAc;
import com.telvetro.tata.ui.user.tree.TreeHoleAc;
import com.telvetro.tata.utils.TaTaIntent;

@SetContentView(R.layout.ac_tree_encrypt_unlock)
public class TreeEncryptUnlockAc extends TaTaFragmentAc {

    /**
     * The caller checks these codes in onActivityResult. The error result makes the tree hole
     * screen close too.
     */
    public static final int REQUEST_TREE_ENCRYPT_UNLOCK = 8897;
    public static final int RESULT_TREE_ENCRYPT_UNLOCK_ERROR = 8898;
    public static final int RESULT_TREE_ENCRYPT_UNLOCK_SUCCESS = 8899;

    private TreeConfig treeConfig;

    @Override
    protected void initViews() {
        setViewsClickByID(R.id.btn_title_left, R.id.btn_title_right);

        // Stored only for the forget-password button, which reads the area code and mobile from
        // its pass state.
        treeConfig = (TreeConfig) intent.getSerializableExtra(TreeHoleAc.KEY_TREE_HOLE_CONFIG);
        
        TreeEncryptFG mTreeEncryptFG = new TreeEncryptFG();
        Bundle args = new Bundle();
        args.putInt(TreeEncryptFG.KEY_ENCRYPT_TYPE, TreeEncryptFG.ENCRYPT_TYPE_UNLOCKING);
        mTreeEncryptFG.setArguments(args);
        showOneFragment(R.id.fl_tree_encrypt_unlock, mTreeEncryptFG, -1, -1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_right) {
            // 忘记密码
            TaTaIntent.getInstance().go2TreeEncryptForgetPhoneAc(activity,
                    treeConfig.getPass_state().getMobile_area(),
                    treeConfig.getPass_state().getMobile(),
                    false);
        } else {
            finishAc();
        }
    }

    @Override
    public void onBackPressed() {
        finishAc();
    }

    private void finishAc() {
        setResult(RESULT_TREE_ENCRYPT_UNLOCK_ERROR);
        finish();
    }

    /**
     * Every finish of this activity plays the same exit animation, including the one the hosted
     * pad triggers after a successful unlock.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_scale_in, R.anim.trans_bottom_out);
    }
}
