package zp.satu.pratesisBETA.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import zp.satu.pratesisBETA.Fragments.MessageHome;
import zp.satu.pratesisBETA.Fragments.MessageListFragment;

/**
 * The three message tabs: 0 company, 1 division, 2 personal. MessageHome hands in the activity's
 * fragment manager, which keeps the pages of an earlier visit; this adapter makes new pages for
 * each MessageHome instead of reusing those, which belong to a view that is gone.
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"Company", "Division", "Personal"};
    private MessageHome messageHome;

    public MessagePagerAdapter(FragmentManager fm, MessageHome messageHome) {
        super(fm);
        this.messageHome = messageHome;
    }

    @Override
    public Fragment getItem(int position) {
        return MessageListFragment.newInstance(position, messageHome);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
