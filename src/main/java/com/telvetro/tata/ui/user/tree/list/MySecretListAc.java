/*
 * Shows the current user's own tree-hole posts in a vertical list, opens one in a web page on
 * click and deletes one after the user confirms. initViews sets up the adapter and calls
 * getMySecrets, whose GET reply replaces treeHoleDetails and hands that list to the adapter.
 * onChildViewClick and showDeleteDialog look items up in that same list by position. deleteSecret
 * sends a signed POST and, on success, removes the item locally instead of reloading, so the list,
 * the adapter and the empty view stay in step through treeHoleDetails.
 */
package com.telvetro.tata.ui.user.tree.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zy.inject.inter.FindView;
import cn.zy.inject.inter.SetContentView;
import cn.zy.utils.OnChildViewClickListener;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telvetro.tata.R;
import com.telvetro.tata.TaTaApplication;
import com.telvetro.tata.constant.NetworkConstants;
import com.telvetro.tata.entity.TreeHoleList;
import com.telvetro.tata.entity.base.Base;
import com.telvetro.tata.ui.base.TaTaAc;
import com.telvetro.tata.ui.user.tree.list.adapter.MySecretAdapter;
import com.telvetro.tata.ui.user.tree.list.help.SecretListViewHelper;
import com.telvetro.tata.utils.TaTaIntent;
import com.telvetro.tata.utils.network.TaTaStringRequest;
import com.telvetro.tata.widget.TwoBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的秘密：自己埋进树洞的内容，点击查看，长按删除
 */
@SetContentView(R.layout.ac_my_secret_list)
public class MySecretListAc extends TaTaAc implements OnChildViewClickListener, SecretListViewHelper {

    @FindView
    private RecyclerView rv_my_secret;
    @FindView
    private View tv_empty;

    private MySecretAdapter mySecretAdapter;
    /**
     * Backing list shared with the adapter; positions from adapter callbacks are looked up here,
     * so it must be the list last passed to setList. It starts empty, so the empty view shows if
     * the first load returns no list.
     */
    private ArrayList<TreeHoleList.TreeHoleDetail> treeHoleDetails = new ArrayList<>();
    /**
     * Kept in a field because the button callbacks are created before the dialog exists and must
     * dismiss it; it is assigned before show(), so it is set by the time any button is clicked.
     */
    private TwoBtnDialog deleteDialog;

    @Override
    protected void initViews() {
        setTitleBar(R.mipmap.icon_prev, getString(R.string.my_secrets), null);
        // The activity is passed twice, once as the child-click listener and once as the
        // SecretListViewHelper.
        mySecretAdapter = new MySecretAdapter(activity, this, this);
        rv_my_secret.setLayoutManager(new LinearLayoutManager(activity));
        rv_my_secret.setAdapter(mySecretAdapter);
        getMySecrets();
    }

    private void getMySecrets() {
        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showPD();
        network(new TaTaStringRequest(Request.Method.GET, "https://app2.treehole-api.example/treehole/index/my-list?uid="
                + TaTaApplication.getInstance().getUserId_2(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissPD();
                Base<TreeHoleList> base = getGson().fromJson(response, new TypeToken<Base<TreeHoleList>>() {
                }.getType());
                // All four checks must pass before the list is replaced; a reply with the success
                // code but no data or no list keeps the current list and shows no toast.
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE && base.getData() != null && base.getData().getList() != null) {
                    // Copied into a new list, so later removals don't touch the parsed reply's
                    // list.
                    treeHoleDetails = new ArrayList<>(base.getData().getList());
                    mySecretAdapter.setList(treeHoleDetails);
                } else if (base != null) {
                    showToast(base.getError());
                }
                // Runs after every reply, error codes included, so a failed reload keeps showing
                // any earlier list with the empty view hidden.
                tv_empty.setVisibility(treeHoleDetails.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissPD();
                // A network error leaves the list and the empty view as they were.
                showToast(R.string.no_network);
            }
        }));
    }

    @Override
    public void onChildViewClick(View childView, int position, String data) {
        // The position is taken to match treeHoleDetails because the adapter was given this very
        // list.
        TreeHoleList.TreeHoleDetail detail = treeHoleDetails.get(position);
        TaTaIntent.getInstance().go2WebViewAc(activity, detail.getDetail_url(), getString(R.string.my_secrets),
                detail.getSummary(), null, false, true, null);
    }

    @Override
    public void showDeleteDialog(final int pos, final String secretID) {
        // The left button is "yes" and the right one "no", so only the left button deletes.
        deleteDialog = new TwoBtnDialog(activity, R.string.prompt, R.string.delete_secret_hint, R.string.yes, R.string.no,
                new TwoBtnDialog.OnTwoBtnDialogClickListener() {
                    @Override
                    public void onLeftBtnClick() {
                        deleteDialog.dismiss();
                        deleteSecret(pos, secretID);
                    }

                    @Override
                    public void onRightBtnClick() {
                        deleteDialog.dismiss();
                    }
                });
        deleteDialog.show();
    }

    private void deleteSecret(final int pos, final String secretID) {
        // Uses the POST constructor; unlike getMySecrets, no progress dialog is shown.
        network(new TaTaStringRequest("https://app2.treehole-api.example/treehole/index/delete", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Base base = getGson().fromJson(response, Base.class);
                if (base != null && base.getCode() == NetworkConstants.SUCCESS_CODE) {
                    // Removes by the position captured when the dialog opened, then passes the
                    // same list again so the adapter redraws without a second request.
                    treeHoleDetails.remove(pos);
                    mySecretAdapter.setList(treeHoleDetails);
                    tv_empty.setVisibility(treeHoleDetails.isEmpty() ? View.VISIBLE : View.GONE);
                } else if (base != null) {
                    showToast(base.getError());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(R.string.no_network);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("uid", TaTaApplication.getInstance().getUserId_2());
                params.put("treehole_id", secretID);
                // encrypt adds api_key, timestamp and sign to uid and treehole_id before they are
                // form-encoded into the body.
                return encrypt(params);
            }
        });
    }
}
