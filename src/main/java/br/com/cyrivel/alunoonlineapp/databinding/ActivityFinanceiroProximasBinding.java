/*
 * Binds the activity_financeiro_proximas layout, a ScrollView whose one required child is the
 * LinearLayout finPrx_lnl_contas. bind looks up that child and either returns a binding holding
 * both views or throws a NullPointerException naming the missing id. Both inflate overloads finish
 * through bind.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityFinanceiroProximasBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout finPrxLnlContas;

  private ActivityFinanceiroProximasBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout finPrxLnlContas) {
    this.rootView = rootView;
    this.finPrxLnlContas = finPrxLnlContas;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinanceiroProximasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinanceiroProximasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching, if asked, is done next and then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.activity_financeiro_proximas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinanceiroProximasBinding bind(@NonNull View rootView) {
    // With a single lookup, the only id that can be reported on failure is finPrx_lnl_contas.
    int id;
    missingId: {
      id = R.id.finPrx_lnl_contas;
      LinearLayout finPrxLnlContas = ViewBindings.findChildViewById(rootView, id);
      if (finPrxLnlContas == null) {
        break missingId;
      }

      // The cast assumes a ScrollView root; any other root type throws ClassCastException even
      // after the child was found.
      return new ActivityFinanceiroProximasBinding((ScrollView) rootView, finPrxLnlContas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
