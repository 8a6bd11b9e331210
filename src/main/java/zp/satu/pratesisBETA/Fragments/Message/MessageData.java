/*
 * Renders one message row. getView inflates the row layout, shows the sender, content and time
 * from the MessageModel, and sets the selection icon from the model's selected flag:
 * message_icon_02 when selected, message_icon_01 when not. Tapping the selection area flips the
 * flag on the model itself and swaps the icon, so a row rebuilt later shows the same state.
 * Tapping the rest of the row passes the model to MessageHome.displayMessage.
 */
package zp.satu.pratesisBETA.Fragments.Message;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Fragments.MessageHome;
import zp.satu.pratesisBETA.Interfaces.Message;
import zp.satu.pratesisBETA.Model.MessageModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

/**
 * List row for a message
 */
public class MessageData implements Message{
    private Context context;
    private TextView name,content,time;
    private MessageModel model;
    private FragmentTransaction _fragmentTransaction;
    private RelativeLayout row,selected;
    private ImageView selectedImage;
    private MessageHome messageHome;

    /**
     * Leaves model null, so getView would throw NullPointerException at its first model read.
     */
    public MessageData(Context context){
        this.context = context;
    }

    /**
     * messageHome stays null with this constructor, so a tap on the row throws
     * NullPointerException inside the row listener.
     */
    public MessageData(Context context,MessageModel model,FragmentTransaction _fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = _fragmentTransaction;
    }

    /**
     * This is the only constructor that sets every field the two click listeners use.
     */
    public MessageData(Context context,MessageModel model,FragmentTransaction _fragmentTransaction,MessageHome _messageHome){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = _fragmentTransaction;
        this.messageHome = _messageHome;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = inflater.inflate(R.layout.fragment_message_list_data, null);


         name = (TextView) view.findViewById(R.id.textView_messageDataEmployeeName);
         content = (TextView) view.findViewById(R.id.textView_messageDataContent);
         time = (TextView) view.findViewById(R.id.textView_messageDataTime);
         row = (RelativeLayout) view.findViewById(R.id.relativeLayout_messageDataRow);
         selected = (RelativeLayout) view.findViewById(R.id.relativeLayout_messageDataSelectedButton);
         selectedImage = (ImageView) view.findViewById(R.id.imageView_messageDataSelectedImage);

            name.setTypeface(Font.gothamLight(context));
            content.setTypeface(Font.gothamLight(context));
            time.setTypeface(Font.gothamLight(context));


            name.setText(model.getMessageSender());
            content.setText(model.getMessageContent());
            time.setText(model.getMessageDateTime());

        // The first icon mirrors the stored flag. For example, a model with isSelected true opens
        // showing message_icon_02.
        if (model.isSelected()){
            selectedImage.setImageResource(R.drawable.message_icon_02);
        }else{
            selectedImage.setImageResource(R.drawable.message_icon_01);
        }

        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides from the model flag, not from the icon, so one tap moves
                // both the same way. Because selectedImage is a field, if getView has run again
                // since, the icon change lands on the most recently inflated row.
                if (model.isSelected()){
                    model.setIsSelected(false);
                    selectedImage.setImageResource(R.drawable.message_icon_01);
                }else{
                    model.setIsSelected(true);
                    selectedImage.setImageResource(R.drawable.message_icon_02);
                }
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageHome.displayMessage(model);
            }
        });

        return view;
    }
}
