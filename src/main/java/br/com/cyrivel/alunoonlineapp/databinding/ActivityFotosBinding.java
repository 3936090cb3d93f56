/*
 * Binds the activity_fotos layout: a ScrollView root with two required ImageViews, fts_img_antes
 * and fts_img_depois, and two plain Views, conf_linhaDeitada1 and conf_linhaEmPe, that may be
 * absent. bind looks up all four views. It fails with a NullPointerException only when an image is
 * missing, and otherwise stores whatever it found. The two line fields can therefore be null and
 * must be checked before use.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivityFotosBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Null when the inflated layout has no view with this id; bind does not treat that as an error.
   */
  @Nullable
  public final View confLinhaDeitada1;

  @Nullable
  public final View confLinhaEmPe;

  @NonNull
  public final ImageView ftsImgAntes;

  @NonNull
  public final ImageView ftsImgDepois;

  private ActivityFotosBinding(@NonNull ScrollView rootView, @Nullable View confLinhaDeitada1,
      @Nullable View confLinhaEmPe, @NonNull ImageView ftsImgAntes,
      @NonNull ImageView ftsImgDepois) {
    this.rootView = rootView;
    this.confLinhaDeitada1 = confLinhaDeitada1;
    this.confLinhaEmPe = confLinhaEmPe;
    this.ftsImgAntes = ftsImgAntes;
    this.ftsImgDepois = ftsImgDepois;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; it must be non-null if attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_fotos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFotosBinding bind(@NonNull View rootView) {
    // The two divider lines are optional; the images are required.
    int id;
    missingId: {
      // These lookups pass the id directly and never assign id, so a missing line cannot reach the
      // throw below.
      View confLinhaDeitada1 = ViewBindings.findChildViewById(rootView, R.id.conf_linhaDeitada1);

      View confLinhaEmPe = ViewBindings.findChildViewById(rootView, R.id.conf_linhaEmPe);

      id = R.id.fts_img_antes;
      ImageView ftsImgAntes = ViewBindings.findChildViewById(rootView, id);
      if (ftsImgAntes == null) {
        break missingId;
      }

      id = R.id.fts_img_depois;
      ImageView ftsImgDepois = ViewBindings.findChildViewById(rootView, id);
      if (ftsImgDepois == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; any other type throws ClassCastException after
      // both images were found.
      return new ActivityFotosBinding((ScrollView) rootView, confLinhaDeitada1, confLinhaEmPe,
          ftsImgAntes, ftsImgDepois);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
