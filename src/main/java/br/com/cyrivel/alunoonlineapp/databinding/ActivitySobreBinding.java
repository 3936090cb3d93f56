/*
 * Gives typed access to the activity_sobre layout, whose root is a LinearLayout holding twenty
 * child views: ImageViews, ConstraintLayouts and TextViews. inflate creates the tree and passes it
 * to bind. bind looks up each child by id in field order, stops at the first one it cannot find
 * and throws with that id's resource name. Otherwise it passes all twenty, plus the cast root, to
 * the private constructor, so a binding has every field set and each field points at a view inside
 * the tree that was bound.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.cyrivel.alunoonlineapp.R;

public final class ActivitySobreBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the bound view to LinearLayout, so the layout's top-level
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView21;

  /**
   * The four sobreCsl fields are typed ConstraintLayout, so callers get them as view groups
   * without casting.
   */
  @NonNull
  public final ConstraintLayout sobreCslFacebook;

  @NonNull
  public final ConstraintLayout sobreCslIfitness;

  @NonNull
  public final ConstraintLayout sobreCslPolitica;

  @NonNull
  public final ConstraintLayout sobreCslSite;

  @NonNull
  public final ImageView sobreImgFacebook;

  @NonNull
  public final ImageView sobreImgInf;

  @NonNull
  public final ImageView sobreImgPolitica;

  @NonNull
  public final ImageView sobreImgSite;

  @NonNull
  public final TextView sobreTtvVersao;

  @NonNull
  public final TextView sobreTxtTitFacebook;

  @NonNull
  public final TextView sobreTxtTitInformacao;

  @NonNull
  public final TextView sobreTxtTitPolitica;

  @NonNull
  public final TextView sobreTxtTitSite;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Private, so an instance can only come from bind, directly or through inflate; the twenty-one
   * arguments are stored as given with no checks here, because bind has already rejected any null
   * lookup.
   */
  private ActivitySobreBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull ImageView imageView18, @NonNull ImageView imageView19,
      @NonNull ImageView imageView20, @NonNull ImageView imageView21,
      @NonNull ConstraintLayout sobreCslFacebook, @NonNull ConstraintLayout sobreCslIfitness,
      @NonNull ConstraintLayout sobreCslPolitica, @NonNull ConstraintLayout sobreCslSite,
      @NonNull ImageView sobreImgFacebook, @NonNull ImageView sobreImgInf,
      @NonNull ImageView sobreImgPolitica, @NonNull ImageView sobreImgSite,
      @NonNull TextView sobreTtvVersao, @NonNull TextView sobreTxtTitFacebook,
      @NonNull TextView sobreTxtTitInformacao, @NonNull TextView sobreTxtTitPolitica,
      @NonNull TextView sobreTxtTitSite, @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageView18 = imageView18;
    this.imageView19 = imageView19;
    this.imageView20 = imageView20;
    this.imageView21 = imageView21;
    this.sobreCslFacebook = sobreCslFacebook;
    this.sobreCslIfitness = sobreCslIfitness;
    this.sobreCslPolitica = sobreCslPolitica;
    this.sobreCslSite = sobreCslSite;
    this.sobreImgFacebook = sobreImgFacebook;
    this.sobreImgInf = sobreImgInf;
    this.sobreImgPolitica = sobreImgPolitica;
    this.sobreImgSite = sobreImgSite;
    this.sobreTtvVersao = sobreTtvVersao;
    this.sobreTxtTitFacebook = sobreTxtTitFacebook;
    this.sobreTxtTitInformacao = sobreTxtTitInformacao;
    this.sobreTxtTitPolitica = sobreTxtTitPolitica;
    this.sobreTxtTitSite = sobreTxtTitSite;
    this.textView6 = textView6;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySobreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root LinearLayout gets no parent layout params and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySobreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the inflater only uses parent for
    // layout params, and the addView below does the attaching, which requires a non-null parent in
    // that case.
    View root = inflater.inflate(R.layout.activity_sobre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySobreBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves the failing id in
    // place for the throw; lookups follow field order, from imageView through textView7.
    missingId: {
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      // These four ConstraintLayout rows are looked up as ConstraintLayout. A view with the same
      // id but another type throws a ClassCastException at the assignment.
      id = R.id.sobre_csl_facebook;
      ConstraintLayout sobreCslFacebook = ViewBindings.findChildViewById(rootView, id);
      if (sobreCslFacebook == null) {
        break missingId;
      }

      id = R.id.sobre_csl_ifitness;
      ConstraintLayout sobreCslIfitness = ViewBindings.findChildViewById(rootView, id);
      if (sobreCslIfitness == null) {
        break missingId;
      }

      id = R.id.sobre_csl_politica;
      ConstraintLayout sobreCslPolitica = ViewBindings.findChildViewById(rootView, id);
      if (sobreCslPolitica == null) {
        break missingId;
      }

      id = R.id.sobre_csl_site;
      ConstraintLayout sobreCslSite = ViewBindings.findChildViewById(rootView, id);
      if (sobreCslSite == null) {
        break missingId;
      }

      id = R.id.sobre_img_facebook;
      ImageView sobreImgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (sobreImgFacebook == null) {
        break missingId;
      }

      id = R.id.sobre_img_inf;
      ImageView sobreImgInf = ViewBindings.findChildViewById(rootView, id);
      if (sobreImgInf == null) {
        break missingId;
      }

      id = R.id.sobre_img_politica;
      ImageView sobreImgPolitica = ViewBindings.findChildViewById(rootView, id);
      if (sobreImgPolitica == null) {
        break missingId;
      }

      id = R.id.sobre_img_site;
      ImageView sobreImgSite = ViewBindings.findChildViewById(rootView, id);
      if (sobreImgSite == null) {
        break missingId;
      }

      // If sobre_img_site resolves but sobre_ttv_versao does not, the search stops here and the
      // message names sobre_ttv_versao; the remaining six TextView lookups are skipped.
      id = R.id.sobre_ttv_versao;
      TextView sobreTtvVersao = ViewBindings.findChildViewById(rootView, id);
      if (sobreTtvVersao == null) {
        break missingId;
      }

      id = R.id.sobre_txt_titFacebook;
      TextView sobreTxtTitFacebook = ViewBindings.findChildViewById(rootView, id);
      if (sobreTxtTitFacebook == null) {
        break missingId;
      }

      id = R.id.sobre_txt_titInformacao;
      TextView sobreTxtTitInformacao = ViewBindings.findChildViewById(rootView, id);
      if (sobreTxtTitInformacao == null) {
        break missingId;
      }

      id = R.id.sobre_txt_titPolitica;
      TextView sobreTxtTitPolitica = ViewBindings.findChildViewById(rootView, id);
      if (sobreTxtTitPolitica == null) {
        break missingId;
      }

      id = R.id.sobre_txt_titSite;
      TextView sobreTxtTitSite = ViewBindings.findChildViewById(rootView, id);
      if (sobreTxtTitSite == null) {
        break missingId;
      }

      // textView6 and textView7 are the last two lookups, so they are checked only once all
      // eighteen earlier views have been found.
      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many neighbours share a type, so
      // swapping two ImageViews or two TextViews here would still compile and bind fields to the
      // wrong views.
      return new ActivitySobreBinding((LinearLayout) rootView, imageView, imageView18, imageView19,
          imageView20, imageView21, sobreCslFacebook, sobreCslIfitness, sobreCslPolitica,
          sobreCslSite, sobreImgFacebook, sobreImgInf, sobreImgPolitica, sobreImgSite,
          sobreTtvVersao, sobreTxtTitFacebook, sobreTxtTitInformacao, sobreTxtTitPolitica,
          sobreTxtTitSite, textView6, textView7);
    }
    // id still holds the last id tried, which is the one that returned null; getResourceName turns
    // it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
