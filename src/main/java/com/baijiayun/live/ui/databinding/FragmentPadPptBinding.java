/*
 * Holds the two frame containers of the pad PPT layout, one for the menu and one for the PPT. It
 * inflates that layout or binds a root view that already exists. bind fails with the resource name
 * of the first id it cannot find.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baijiayun.live.ui.R;

public final class FragmentPadPptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout menuContainer;

  @NonNull
  public final FrameLayout pptContainer;

  private FragmentPadPptBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout menuContainer, @NonNull FrameLayout pptContainer) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.pptContainer = pptContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadPptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pad_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPadPptBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path, with id still holding the
    // id that could not be found.
    missingId: {
      id = R.id.menuContainer;
      FrameLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.pptContainer;
      FrameLayout pptContainer = ViewBindings.findChildViewById(rootView, id);
      if (pptContainer == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so rootView must be the layout's own top view.
      return new FragmentPadPptBinding((ConstraintLayout) rootView, menuContainer, pptContainer);
    }
    // Example: if pptContainer is missing, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
