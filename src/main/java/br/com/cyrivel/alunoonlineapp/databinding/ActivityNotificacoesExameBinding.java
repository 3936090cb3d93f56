/*
 * Gives typed access to the views of the activity_notificacoes_exame layout: its ConstraintLayout
 * root and the TextViews txtMensagem and txtTitulo. Both inflate overloads build the tree and pass
 * it to bind. bind resolves each child by id and either returns a binding holding them or throws
 * naming the first absent id, so a binding never has a null field.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityNotificacoesExameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtMensagem;

  @NonNull
  public final TextView txtTitulo;

  private ActivityNotificacoesExameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView txtMensagem, @NonNull TextView txtTitulo) {
    this.rootView = rootView;
    this.txtMensagem = txtMensagem;
    this.txtTitulo = txtTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificacoesExameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificacoesExameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attachToRoot false so the inflater can still take layout params from
    // it; attaching happens just below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_notificacoes_exame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificacoesExameBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block reaches the throw with the id
    // that failed; if txtMensagem is found but txtTitulo is not, the message names txtTitulo.
    missingId: {
      id = R.id.txtMensagem;
      TextView txtMensagem = ViewBindings.findChildViewById(rootView, id);
      if (txtMensagem == null) {
        break missingId;
      }

      id = R.id.txtTitulo;
      TextView txtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (txtTitulo == null) {
        break missingId;
      }

      return new ActivityNotificacoesExameBinding((ConstraintLayout) rootView, txtMensagem,
          txtTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
