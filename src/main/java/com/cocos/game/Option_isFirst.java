/*
 * Shows a consent dialog with a welcome message holding two tappable spans, each opening a web
 * page through ACTION_VIEW, plus agree and decline buttons. Button taps go through readUserInput
 * to the listener registered with setOnDialogListener. The buttons do not close the dialog
 * themselves, so the listener must decide when to dismiss it. onCreateView builds the content, and
 * onStart styles the window. Both show and dismiss use state-loss variants.
 */
package com.cocos.game;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shibeikeji.jieyunqiao.R;

import java.lang.reflect.Field;

public class Option_isFirst extends DialogFragment {

    private View contentView;
    final String TAG = "测试PayDialog";

    @Override
    public void dismiss() {
        // Closing through the state-loss variant keeps a call made after the host saved its state
        // from throwing.
        dismissAllowingStateLoss();
    }

    /**
     * Receives true from the agree button and false from the decline button.
     */
    public interface OnDialogListener {
        /**
         * 返回用户是否同意
         */
        void onDialogInput(boolean isAgree);
    }
    private TextView tv_msg;
    private Button button_nook;
    private Button button_ok;
    /**
     * This field may stay null, and readUserInput then ignores the click.
     */
    public OnDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.set_optionisfirst,container);
        tv_msg = contentView.findViewById(R.id.Text_yisi);

        tv_msg.setText("欢迎进入《接云桥》，我们非常重视您的个人信息和隐私保护。在您使用游戏服务之前，请仔细阅读 《隐私政策》和《用户协议》。我们将按照您同意的条款使用您的个人信息，以便为您提供服务。\n" +
                "如您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全   ");
        button_ok = contentView.findViewById(R.id.myok);
        button_nook = contentView.findViewById(R.id.mynook);

        // The builder copies the plain text so spans can be attached to it. They take effect only
        // once the builder is set back on the view.
        SpannableStringBuilder style = new SpannableStringBuilder(tv_msg.getText());
        // Without LinkMovementMethod, the TextView never passes touches to ClickableSpan, so
        // neither link would respond.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        // Offsets 45 and 51 count characters of the message above, with the end excluded, so the
        // span covers six characters. Rewording the message shifts what both spans cover.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("onClick_test", "onClick1: ");
                Uri uri = Uri.parse("http://www.game-site.example/YS/jyqys.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // This relies on the fragment still being attached. If no app handles ACTION_VIEW,
                // the platform throws ActivityNotFoundException.
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super keeps only this colour and drops the default
                // link underline.
                ds.setColor(Color.parseColor("#C89C3C"));
            }
        }, 45, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置为超链接
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.d("onClick_test", "onClick2: ");
                Uri uri = Uri.parse("http://www.game-site.example/YS/ymxy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#C89C3C"));
            }
        }, 52, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置为超链接

        tv_msg.setText(style);
        // A zero-alpha colour means a pressed link shows no highlight.
        tv_msg.setHighlightColor(Color.parseColor("#00ffffff"));
        button_nook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readUserInput(false);
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readUserInput(true);
            }
        });

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            WindowManager.LayoutParams lp = window.getAttributes();
            // This transparent drawable replaces the white one set just above.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.CENTER;
            // The width is a fixed 860 pixels whatever the screen density, while the height
            // follows the content.
            lp.width = 860;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.BottomDialogAnimation;
            // Edits to lp apply only once written back here.
            window.setAttributes(lp);
        }
    }

    //自定义的对话框返回一个布尔值
    public void readUserInput(boolean isAgree) {
        if (listener != null) {
            listener.onDialogInput(isAgree);
        }
    }

    //与外部交互
    public void setOnDialogListener(OnDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // mDismissed and mShownByMe are private DialogFragment fields reset through reflection. If
        // the lookup fails, the exception is only printed and the add still runs.
        try {
            Class<?> aClass = DialogFragment.class;
            Field mDismissField = aClass.getDeclaredField("mDismissed");
            mDismissField.setAccessible(true);
            mDismissField.set(this, false);
            Field mShownByMeField = aClass.getDeclaredField("mShownByMe");
            mShownByMeField.setAccessible(true);
            mShownByMeField.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The fragment is added with no back-stack entry, and the commit goes through even after
        // state is saved.
        ft.commitAllowingStateLoss();
    }
}
