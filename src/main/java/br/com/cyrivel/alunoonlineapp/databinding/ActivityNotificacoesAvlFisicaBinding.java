/*
 * Holds only the ConstraintLayout root of activity_notificacoes_avl_fisica. There are no child
 * fields, so bind performs no id lookups and never fails for a missing child.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityNotificacoesAvlFisicaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityNotificacoesAvlFisicaBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificacoesAvlFisicaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificacoesAvlFisicaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notificacoes_avl_fisica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This is called after the optional addView, so the attach has already happened even if bind
    // then throws.
    return bind(root);
  }

  @NonNull
  public static ActivityNotificacoesAvlFisicaBinding bind(@NonNull View rootView) {
    // A null cast succeeds in Java, so without this check a null root would be stored silently and
    // later returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityNotificacoesAvlFisicaBinding((ConstraintLayout) rootView);
  }
}
