/*
 * Gives typed access to the ListView in the activity_comentarios_post layout. The inflate
 * overloads and bind check that this view is present and raise a NullPointerException naming
 * coment_lst_comentarios if it is not.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityComentariosPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView comentLstComentarios;

  private ActivityComentariosPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView comentLstComentarios) {
    this.rootView = rootView;
    this.comentLstComentarios = comentLstComentarios;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComentariosPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComentariosPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and parent only supplies layout params. Attaching happens
    // through addView, so attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_comentarios_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComentariosPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // This block has only one lookup, so a break here always reports coment_lst_comentarios.
    missingId: {
      id = R.id.coment_lst_comentarios;
      ListView comentLstComentarios = ViewBindings.findChildViewById(rootView, id);
      if (comentLstComentarios == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // the ListView has already been found.
      return new ActivityComentariosPostBinding((ConstraintLayout) rootView, comentLstComentarios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
