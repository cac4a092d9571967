/*
 * Subclass that is actually launched: it reads the moveToSignIn extra into the parent's field,
 * runs the parent's init once a content view is set, and supplies an intent builder for starting
 * the screen from a Context or either kind of Fragment. onCreate makes its own view-change
 * notifier current around super.onCreate, so the listener registered in init_ attaches to it, and
 * then restores the previous notifier. setContentView then fires that notifier, which calls
 * onViewChanged and so init.
 */
package com.JaldaTor.transform905009.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.JaldaTor.transform905009.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgotPasswordActivity_
  extends ForgotPasswordActivity
  implements HasViews, OnViewChangedListener
{

  public final static String MOVE_TO_SIGN_IN_EXTRA = "moveToSignIn";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must surround init_, because registerOnViewChangedListener adds to whichever
    // notifier is current at that moment.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate, so the parent's orientation call has already run and extras are
    // already injected when init runs.
    setContentView(R.layout.forgot_password_activity);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return this.findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    injectExtras_();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static ForgotPasswordActivity_.IntentBuilder_ intent(Context context) {
    return new ForgotPasswordActivity_.IntentBuilder_(context);
  }

  public static ForgotPasswordActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
    return new ForgotPasswordActivity_.IntentBuilder_(fragment);
  }

  public static ForgotPasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ForgotPasswordActivity_.IntentBuilder_(fragment);
  }

  private void injectExtras_() {
    // The containsKey check keeps the field's default of true when there are no extras or the key
    // is absent.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(MOVE_TO_SIGN_IN_EXTRA)) {
        moveToSignIn = extras_.getBoolean(MOVE_TO_SIGN_IN_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras so a new intent updates moveToSignIn; init is not run again.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    init();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ForgotPasswordActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ForgotPasswordActivity_.class);
    }

    public IntentBuilder_(android.app.Fragment fragment) {
      // The host activity serves as context, while the fragment is kept so startForResult can
      // deliver the result back to it.
      super(fragment.getActivity(), ForgotPasswordActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ForgotPasswordActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment first, then the platform fragment, then an Activity context;
      // any other Context has no result to receive, so it uses plain startActivity and the request
      // code is not used.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public ForgotPasswordActivity_.IntentBuilder_ moveToSignIn(boolean moveToSignIn) {
      // Stored under the same key that injectExtras_ reads back.
      return super.extra(MOVE_TO_SIGN_IN_EXTRA, moveToSignIn);
    }

  }

}
