/*
 * Shows a title-less dialog with two buttons, built from an inflated layout. Callers set the title
 * and message text and register a listener, then show the dialog. The confirm button calls the
 * listener's sureOnClick and then dismisses the dialog, while the cancel button only dismisses it.
 */
package com.torvivel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torvivel.R;

public class TangoTipsDialog extends Dialog implements View.OnClickListener{
    private TextView sure;
    private TextView cancel;
    private View dialogView;
    private TextView message;
    private TextView title;
    private Context context;
    private dialogEventListener dialogEventListener;
    public interface dialogEventListener {
        public void sureOnClick();
    }
    public TangoTipsDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, and its buttons are wired for clicks before the
        // view becomes the dialog's content.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tango_tips, null);
        sure = (TextView) dialogView.findViewById(R.id.sure_Button);
        cancel = (TextView) dialogView.findViewById(R.id.no_Button);
        message = (TextView) dialogView.findViewById(R.id.message);
        title = (TextView) dialogView.findViewById(R.id.title);
        setListener();
        setContentView(dialogView);
    }

    public void setListener(){
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * The given text goes into the title view, not the message view.
     */
    public void setTipsInformation(String tips){
        title.setText(tips);
    }

    public void setContentInformation(String messages){
        message.setText(messages);
    }

    public void setListenerForDialog(dialogEventListener dialogEventListener){
        this.dialogEventListener = dialogEventListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_Button:
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                dialogEventListener.sureOnClick();
                dismiss();
                break;
            case R.id.no_Button:
                dismiss();
                break;
        }
    }
}
