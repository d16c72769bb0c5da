/*
 * Callback contract: an implementer receives a date string to search by.
 */
package com.telvetro.tata.ui.column.search.helper;

public interface SearchViewHelper {

    void searchDate(String date);
}
