/*
 * Binds the navigation header layout to typed fields. inflate builds the layout and hands its root
 * to bind. bind looks up the photo image and the e-mail and name text views by id, then keeps them
 * with the root in one holder whose fields are final. Callers read the public fields to fill in
 * the header and use getRoot to place it on screen.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView headerImgFotoAluno;

  @NonNull
  public final TextView headerTtvEmailAluno;

  @NonNull
  public final TextView headerTtvNomeAluno;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView headerImgFotoAluno, @NonNull TextView headerTtvEmailAluno,
      @NonNull TextView headerTtvNomeAluno) {
    this.rootView = rootView;
    this.headerImgFotoAluno = headerImgFotoAluno;
    this.headerTtvEmailAluno = headerTtvEmailAluno;
    this.headerTtvNomeAluno = headerTtvNomeAluno;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so a non-null parent only supplies layout params and
    // attaching stays under the flag below; with a null parent the view comes back unattached.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that, when a lookup returns null and the block is left, id
      // still holds the id of the view that was not found.
      id = R.id.header_img_fotoAluno;
      CircleImageView headerImgFotoAluno = ViewBindings.findChildViewById(rootView, id);
      if (headerImgFotoAluno == null) {
        break missingId;
      }

      id = R.id.header_ttv_emailAluno;
      TextView headerTtvEmailAluno = ViewBindings.findChildViewById(rootView, id);
      if (headerTtvEmailAluno == null) {
        break missingId;
      }

      id = R.id.header_ttv_nomeAluno;
      TextView headerTtvNomeAluno = ViewBindings.findChildViewById(rootView, id);
      if (headerTtvNomeAluno == null) {
        break missingId;
      }

      // Reached only when all three children were found; the cast expects the layout's root to be
      // a LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, headerImgFotoAluno,
          headerTtvEmailAluno, headerTtvNomeAluno);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
