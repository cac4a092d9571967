/*
 * Fragment subclass built by ForgotPasswordFragment.newInstance. It copies the moveToSignIn
 * argument into the parent's field during onCreate and inflates the layout when the base class
 * supplies no view. Once a view exists it binds the view fields and click handlers and then calls
 * the parent's init. Because onViewCreated fires the notifier, binding and init repeat for every
 * new view, and onDestroyView clears the bound fields so no old views are kept.
 */
package com.JaldaTor.transform905009.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordFragment_
  extends ForgotPasswordFragment
  implements HasViews, OnViewChangedListener
{

  public final static String MOVE_TO_SIGN_IN_ARG = "moveToSignIn";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Before onCreateView and after onDestroyView every lookup returns null, and the null checks
    // in onViewChanged then skip the click wiring.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // If the base class returns no view, the layout is inflated here without attaching it to the
    // container, since the fragment manager adds the returned view itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.forgot_password_fragment, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    mEmail = null;
    txt_sign_in = null;
    mSignUpOption = null;
    mPolicyText = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registered while this fragment's own notifier is current, so this is the listener that
    // onViewCreated triggers.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The views are looked up again for each new view, so a recreated view replaces the earlier
    // references.
    mEmail = ((EditText) hasViews.internalFindViewById(R.id.forgot_email_et));
    txt_sign_in = ((TextView) hasViews.internalFindViewById(R.id.txt_sign_in));
    mSignUpOption = ((LinearLayout) hasViews.internalFindViewById(R.id.sign_in_option));
    mPolicyText = ((AppCompatTextView) hasViews.internalFindViewById(R.id.privacy_tou_text));
    View view_closeButton = hasViews.internalFindViewById(R.id.closeButton);
    View view_forgot_rest_bt = hasViews.internalFindViewById(R.id.forgot_rest_bt);
    if (txt_sign_in!= null) {
      txt_sign_in.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgotPasswordFragment_.this.goToSignIn();
        }
      }
      );
    }
    if (view_closeButton!= null) {
      view_closeButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgotPasswordFragment_.this.onBack();
        }
      }
      );
    }
    if (view_forgot_rest_bt!= null) {
      view_forgot_rest_bt.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ForgotPasswordFragment_.this.onReset();
        }
      }
      );
    }
    // Runs after every field is bound, so init can use mEmail, mSignUpOption and mPolicyText.
    init();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // Missing arguments or a missing key leave the default of true in place.
    if (args_!= null) {
      if (args_.containsKey(MOVE_TO_SIGN_IN_ARG)) {
        moveToSignIn = args_.getBoolean(MOVE_TO_SIGN_IN_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ForgotPasswordFragment>
  {


    @Override
    public ForgotPasswordFragment build() {
      ForgotPasswordFragment_ fragment_ = new ForgotPasswordFragment_();
      // The builder's args bundle becomes the fragment's arguments, which injectFragmentArguments_
      // reads back during onCreate.
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ moveToSignIn(boolean moveToSignIn) {
      args.putBoolean(MOVE_TO_SIGN_IN_ARG, moveToSignIn);
      return this;
    }

  }

}
