/*
 * Binds the activity_escolhe_item layout, whose only required child is a ListView with id
 * avlFisC_list_itens. inflate produces the tree and bind checks for that one view, throwing a
 * NullPointerException that names the id when it is absent. Otherwise the binding exposes the list
 * and the ConstraintLayout root.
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

public final class ActivityEscolheItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed without an adapter; setting one and filling the list is left to the holder of the
   * binding.
   */
  @NonNull
  public final ListView avlFisCListItens;

  private ActivityEscolheItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView avlFisCListItens) {
    this.rootView = rootView;
    this.avlFisCListItens = avlFisCListItens;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEscolheItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEscolheItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout root as the returned view, so bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.activity_escolhe_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEscolheItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With a single lookup the labeled block still routes the one failure to the shared throw
    // below.
    missingId: {
      id = R.id.avlFisC_list_itens;
      ListView avlFisCListItens = ViewBindings.findChildViewById(rootView, id);
      if (avlFisCListItens == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a tree with any other root type fails with
      // ClassCastException instead of binding.
      return new ActivityEscolheItemBinding((ConstraintLayout) rootView, avlFisCListItens);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
