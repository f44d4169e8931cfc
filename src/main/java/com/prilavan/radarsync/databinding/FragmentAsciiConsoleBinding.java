/*
 * Binds the ASCII console layout, exposing a clear button, a send button, a text entry field and a
 * log list under a LinearLayout root. Both inflate overloads inflate the layout and then call
 * bind. bind also accepts an already inflated view and builds the binding only when all four child
 * views are found.
 */
package com.prilavan.radarsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilavan.radarsync.R;

public final class FragmentAsciiConsoleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ListView logListView;

  @NonNull
  public final ImageButton sendButton;

  private FragmentAsciiConsoleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton clearButton, @NonNull EditText editText, @NonNull ListView logListView,
      @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.editText = editText;
    this.logListView = logListView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsciiConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to derive layout parameters from, and the view is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsciiConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ascii_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsciiConsoleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The four lookups run in a fixed order (clearButton, editText, logListView, sendButton) and
    // stop at the first null. id still holds that view's id, which becomes the resource name in
    // the exception message.
    missingId: {
      id = R.id.clearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.logListView;
      ListView logListView = ViewBindings.findChildViewById(rootView, id);
      if (logListView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new FragmentAsciiConsoleBinding((LinearLayout) rootView, clearButton, editText,
          logListView, sendButton);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the message
    // shows the layout's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
