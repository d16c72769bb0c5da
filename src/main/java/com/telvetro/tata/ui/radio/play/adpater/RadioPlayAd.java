/*
 * Supplies the two pages of the radio play pager: position 0 yields the logo fragment and every
 * other position the info fragment, of which there are two in all. instantiateItem swaps the
 * eagerly built instances for whatever fragments the manager attaches. That way the getters keep
 * returning the live pages even after the manager restores its own copies.
 */
package com.telvetro.tata.ui.radio.play.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telvetro.tata.ui.radio.play.child.RadioInfoFG;
import com.telvetro.tata.ui.radio.play.child.RadioLogoFG;

public class RadioPlayAd extends FragmentPagerAdapter {
    /**
     * Placeholders until instantiateItem runs; the getters may return these unattached instances
     * if called before the pager lays out its pages.
     */
    private RadioLogoFG radioLogoFG = new RadioLogoFG();
    private RadioInfoFG radioInfoFG = new RadioInfoFG();

    public RadioPlayAd(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? radioLogoFG : radioInfoFG;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keep the fragments the manager actually attaches, including restored ones.
        Object item = super.instantiateItem(container, position);
        if (position == 0) {
            radioLogoFG = (RadioLogoFG) item;
        } else {
            radioInfoFG = (RadioInfoFG) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public RadioLogoFG getRadioLogoFG() {
        return radioLogoFG;
    }

    public RadioInfoFG getRadioInfoFG() {
        return radioInfoFG;
    }
}
