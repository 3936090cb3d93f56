/*
 * Wraps the R.layout.aguarde layout, a ConstraintLayout holding a ProgressBar and a TextView, in
 * typed non-null fields. inflate creates the layout and passes its root to bind, which looks up
 * both children and throws, naming the first one not found.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

/**
 * Typed references to R.layout.aguarde. ActivityAgendaCheckinBinding and ActivityWodBinding also
 * build this from their included view, so the same checks apply there.
 */
public final class AguardeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar aguardeProgressbar;

  @NonNull
  public final TextView textView5;

  private AguardeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar aguardeProgressbar, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.aguardeProgressbar = aguardeProgressbar;
    this.textView5 = textView5;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AguardeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AguardeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind. parent, when given, only
    // supplies LayoutParams unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.aguarde, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AguardeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its id is reported below.
    int id;
    missingId: {
      // The progress bar is checked first: if both children are absent, the exception names
      // aguarde_progressbar.
      id = R.id.aguarde_progressbar;
      ProgressBar aguardeProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (aguardeProgressbar == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. When this binding is built from another
      // layout's included view, that view must itself be the ConstraintLayout.
      return new AguardeBinding((ConstraintLayout) rootView, aguardeProgressbar, textView5);
    }
    // Resolves the failing id to a readable name, such as
    // br.com.cyrivel.alunoonlineapp:id/textView5, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
