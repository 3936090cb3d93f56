/*
 * Binds the media screen layout. inflate creates the views, bind finds the children by id and
 * keeps them in final fields, and getRoot returns the top view. The pager and the dots row must
 * exist or bind throws. The progress bar and the exercise title may be null, so callers check them
 * before use.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityMidiasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root to it instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout mainContent;

  @NonNull
  public final ViewPager midiasContainer;

  @NonNull
  public final LinearLayoutCompat midiasDots;

  /**
   * This is null when the layout has no view with this id, and bind does not fail for it. The same
   * holds for the text view below.
   */
  @Nullable
  public final ProgressBar midiasProgress;

  @Nullable
  public final TextView midiasTtvExercicio;

  private ActivityMidiasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainContent, @NonNull ViewPager midiasContainer,
      @NonNull LinearLayoutCompat midiasDots, @Nullable ProgressBar midiasProgress,
      @Nullable TextView midiasTtvExercicio) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.midiasContainer = midiasContainer;
    this.midiasDots = midiasDots;
    this.midiasProgress = midiasProgress;
    this.midiasTtvExercicio = midiasTtvExercicio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMidiasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMidiasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view yet. The add happens just below. When attachToParent is true, parent
    // must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_midias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMidiasBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root view itself is the main content, so it must be a ConstraintLayout or this cast
      // throws ClassCastException.
      ConstraintLayout mainContent = (ConstraintLayout) rootView;

      id = R.id.midias_container;
      ViewPager midiasContainer = ViewBindings.findChildViewById(rootView, id);
      if (midiasContainer == null) {
        break missingId;
      }

      id = R.id.midias_dots;
      LinearLayoutCompat midiasDots = ViewBindings.findChildViewById(rootView, id);
      if (midiasDots == null) {
        break missingId;
      }

      // The progress bar and the exercise title are optional in this layout.
      ProgressBar midiasProgress = ViewBindings.findChildViewById(rootView, R.id.midias_progress);

      // Neither optional lookup sets id, so a missing one is never named in the exception below.
      TextView midiasTtvExercicio = ViewBindings.findChildViewById(rootView, R.id.midias_ttv_exercicio);

      return new ActivityMidiasBinding((ConstraintLayout) rootView, mainContent, midiasContainer,
          midiasDots, midiasProgress, midiasTtvExercicio);
    }
    // The message carries the full resource name, e.g.
    // "br.com.cyrivel.alunoonlineapp:id/midias_dots".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
