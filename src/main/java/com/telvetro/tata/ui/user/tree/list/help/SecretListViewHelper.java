/*
 * Lets the adapter ask its host to show a delete dialog for an entry.
 */
package com.telvetro.tata.ui.user.tree.list.help;

public interface SecretListViewHelper {
    void showDeleteDialog(int pos, String secretID);
}
