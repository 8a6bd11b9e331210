/*
 * Hosts the tabbed message screen: a ViewPager filled by MessagePagerAdapter, linked to a tab
 * strip, and a detail popup for a single message. The adapter receives this fragment, and
 * displayMessage fills and shows the popup, which hides again when tapped. The context and
 * fragment manager come only from the two-argument constructor. It implements Parcelable so it can
 * be stored in a fragment argument Bundle. writeToParcel writes no fields.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import zp.satu.pratesisBETA.Adapter.MessagePagerAdapter;
import zp.satu.pratesisBETA.Model.MessageModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class MessageHome extends Fragment implements Parcelable{

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MessagePagerAdapter adapter;
    View view;
    private RelativeLayout messageDetailPopup;
    private TextView messageFromLabel;
    private TextView messageFromData;
    private TextView messageContent;
    private Context context;
    private FragmentManager fragmentManager;

    public MessageHome() {

    }
    /**
     * Stores the context used for fonts and the fragment manager that the pager adapter is built
     * with.
     */
    public MessageHome(Context context,FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_message_home, container, false);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setTypeface(Font.gothamLight(context), Typeface.NORMAL);
        tabs.setTextColorResource(R.color.pratesisNewBlue);
        tabs.setTextSize(25);

        pager = (ViewPager) view.findViewById(R.id.pager);
        // The adapter is given this fragment along with the fragment manager passed to the
        // constructor.
        adapter = new MessagePagerAdapter(fragmentManager,this);

        pager.setAdapter(adapter);

        // Must come after pager.setAdapter, because the tab strip reads its tab titles from the
        // pager's adapter.
        tabs.setViewPager(pager);

        messageDetailPopup = (RelativeLayout) view.findViewById(R.id.relativeLayout_messageDetail);
        messageFromLabel = (TextView) view.findViewById(R.id.textView_messageDetailFromLabel);
        messageFromData = (TextView) view.findViewById(R.id.textView_messageDetailFrom);
        messageContent = (TextView) view.findViewById(R.id.textView_messageDetailContent);

        // Hidden until displayMessage shows it.
        messageDetailPopup.setVisibility(View.INVISIBLE);
        messageFromLabel.setTypeface(Font.gothamLight(context));
        messageFromData.setTypeface(Font.gothamLight(context));
        messageContent.setTypeface(Font.gothamLight(context));

        // A tap anywhere on the popup closes it.
        messageDetailPopup.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDetailPopup.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    /**
     * Fills in sender and content, then shows the popup. The "from" label keeps its text from the
     * layout.
     */
    public void displayMessage(MessageModel model){
        messageFromData.setText(model.getMessageSender());
        messageContent.setText(model.getMessageContent());
        messageDetailPopup.setVisibility(View.VISIBLE);
    }

    @Override
    public int describeContents() {
        // No file descriptors or special objects are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
