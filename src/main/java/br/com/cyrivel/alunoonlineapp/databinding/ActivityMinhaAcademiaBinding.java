/*
 * Binds the layout activity_minha_academia, which has no optional views. inflate builds the view
 * tree. bind then looks up 41 child views by id in a fixed order and throws on the first one
 * missing. The private constructor stores them in public final fields alongside the LinearLayout
 * root that getRoot returns. Once an instance exists, every field is non-null. Callers either use
 * an inflate overload or pass bind a view they already inflated from this layout.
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

/**
 * The class only holds references and sets no text or images, so filling the views is up to the
 * caller.
 */
public final class ActivityMinhaAcademiaBinding implements ViewBinding {
  /**
   * This is kept private and exposed only through getRoot, which satisfies ViewBinding. It is the
   * same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * These are the eight ConstraintLayout rows, each found by its acd_csl_ id.
   */
  @NonNull
  public final ConstraintLayout acdCslEmail;

  @NonNull
  public final ConstraintLayout acdCslEndereco;

  @NonNull
  public final ConstraintLayout acdCslFace;

  @NonNull
  public final ConstraintLayout acdCslHorario;

  @NonNull
  public final ConstraintLayout acdCslSite;

  @NonNull
  public final ConstraintLayout acdCslSobre;

  @NonNull
  public final ConstraintLayout acdCslTelefone;

  @NonNull
  public final ConstraintLayout acdCslTwitter;

  /**
   * These are nine icons with acd_img_ ids, all required by bind.
   */
  @NonNull
  public final ImageView acdImgApresentacao;

  @NonNull
  public final ImageView acdImgEmail;

  @NonNull
  public final ImageView acdImgEndereco;

  @NonNull
  public final ImageView acdImgFacebook;

  @NonNull
  public final ImageView acdImgHorario;

  @NonNull
  public final ImageView acdImgLogo;

  @NonNull
  public final ImageView acdImgSite;

  @NonNull
  public final ImageView acdImgTelefone;

  @NonNull
  public final ImageView acdImgTwitter;

  /**
   * These are value text views. Each one shares its suffix, such as Email, with a title view
   * below, and both ids must be present.
   */
  @NonNull
  public final TextView acdTtvInputApresentacao;

  @NonNull
  public final TextView acdTtvInputEmail;

  @NonNull
  public final TextView acdTtvInputEndereco;

  @NonNull
  public final TextView acdTtvInputFacebook;

  @NonNull
  public final TextView acdTtvInputHorario;

  @NonNull
  public final TextView acdTtvInputSite;

  @NonNull
  public final TextView acdTtvInputTelefone;

  @NonNull
  public final TextView acdTtvInputTwitter;

  /**
   * These are title text views, looked up after all value texts. A layout with a title but no
   * matching value still fails at the value lookup first.
   */
  @NonNull
  public final TextView acdTtvTitApresentacao;

  @NonNull
  public final TextView acdTtvTitEmail;

  @NonNull
  public final TextView acdTtvTitEndereco;

  @NonNull
  public final TextView acdTtvTitFacebook;

  @NonNull
  public final TextView acdTtvTitHorario;

  @NonNull
  public final TextView acdTtvTitSite;

  @NonNull
  public final TextView acdTtvTitTelefone;

  @NonNull
  public final TextView acdTtvTitTwitter;

  /**
   * These are eight icons known only by the numbered ids imageView10 to imageView17. bind requires
   * each of them just like the named ones.
   */
  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageView11;

  @NonNull
  public final ImageView imageView12;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView14;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  @NonNull
  public final ImageView imageView17;

  /**
   * Only bind calls this constructor, and only after every lookup returned non-null, so no
   * argument is null here. Many arguments share a type, so a swapped pair in the call from bind
   * would still compile and silently point fields at the wrong views. The argument order must
   * therefore stay in step with that call.
   */
  private ActivityMinhaAcademiaBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout acdCslEmail, @NonNull ConstraintLayout acdCslEndereco,
      @NonNull ConstraintLayout acdCslFace, @NonNull ConstraintLayout acdCslHorario,
      @NonNull ConstraintLayout acdCslSite, @NonNull ConstraintLayout acdCslSobre,
      @NonNull ConstraintLayout acdCslTelefone, @NonNull ConstraintLayout acdCslTwitter,
      @NonNull ImageView acdImgApresentacao, @NonNull ImageView acdImgEmail,
      @NonNull ImageView acdImgEndereco, @NonNull ImageView acdImgFacebook,
      @NonNull ImageView acdImgHorario, @NonNull ImageView acdImgLogo,
      @NonNull ImageView acdImgSite, @NonNull ImageView acdImgTelefone,
      @NonNull ImageView acdImgTwitter, @NonNull TextView acdTtvInputApresentacao,
      @NonNull TextView acdTtvInputEmail, @NonNull TextView acdTtvInputEndereco,
      @NonNull TextView acdTtvInputFacebook, @NonNull TextView acdTtvInputHorario,
      @NonNull TextView acdTtvInputSite, @NonNull TextView acdTtvInputTelefone,
      @NonNull TextView acdTtvInputTwitter, @NonNull TextView acdTtvTitApresentacao,
      @NonNull TextView acdTtvTitEmail, @NonNull TextView acdTtvTitEndereco,
      @NonNull TextView acdTtvTitFacebook, @NonNull TextView acdTtvTitHorario,
      @NonNull TextView acdTtvTitSite, @NonNull TextView acdTtvTitTelefone,
      @NonNull TextView acdTtvTitTwitter, @NonNull ImageView imageView10,
      @NonNull ImageView imageView11, @NonNull ImageView imageView12,
      @NonNull ImageView imageView13, @NonNull ImageView imageView14,
      @NonNull ImageView imageView15, @NonNull ImageView imageView16,
      @NonNull ImageView imageView17) {
    this.rootView = rootView;
    this.acdCslEmail = acdCslEmail;
    this.acdCslEndereco = acdCslEndereco;
    this.acdCslFace = acdCslFace;
    this.acdCslHorario = acdCslHorario;
    this.acdCslSite = acdCslSite;
    this.acdCslSobre = acdCslSobre;
    this.acdCslTelefone = acdCslTelefone;
    this.acdCslTwitter = acdCslTwitter;
    this.acdImgApresentacao = acdImgApresentacao;
    this.acdImgEmail = acdImgEmail;
    this.acdImgEndereco = acdImgEndereco;
    this.acdImgFacebook = acdImgFacebook;
    this.acdImgHorario = acdImgHorario;
    this.acdImgLogo = acdImgLogo;
    this.acdImgSite = acdImgSite;
    this.acdImgTelefone = acdImgTelefone;
    this.acdImgTwitter = acdImgTwitter;
    this.acdTtvInputApresentacao = acdTtvInputApresentacao;
    this.acdTtvInputEmail = acdTtvInputEmail;
    this.acdTtvInputEndereco = acdTtvInputEndereco;
    this.acdTtvInputFacebook = acdTtvInputFacebook;
    this.acdTtvInputHorario = acdTtvInputHorario;
    this.acdTtvInputSite = acdTtvInputSite;
    this.acdTtvInputTelefone = acdTtvInputTelefone;
    this.acdTtvInputTwitter = acdTtvInputTwitter;
    this.acdTtvTitApresentacao = acdTtvTitApresentacao;
    this.acdTtvTitEmail = acdTtvTitEmail;
    this.acdTtvTitEndereco = acdTtvTitEndereco;
    this.acdTtvTitFacebook = acdTtvTitFacebook;
    this.acdTtvTitHorario = acdTtvTitHorario;
    this.acdTtvTitSite = acdTtvTitSite;
    this.acdTtvTitTelefone = acdTtvTitTelefone;
    this.acdTtvTitTwitter = acdTtvTitTwitter;
    this.imageView10 = imageView10;
    this.imageView11 = imageView11;
    this.imageView12 = imageView12;
    this.imageView13 = imageView13;
    this.imageView14 = imageView14;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.imageView17 = imageView17;
  }

  /**
   * The fields point at descendants of this view, so this root is the one to attach, for example
   * with setContentView, for them to be on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinhaAcademiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no layout params from a container and is not
    // attached. The caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinhaAcademiaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent while leaving the attach to the next lines. attachToParent true with a null parent
    // fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_minha_academia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMinhaAcademiaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so when break runs, id holds exactly the failing id.
    // Dropping one assignment would make the message name the previous view instead.
    missingId: {
      // Lookups run in the same order as the fields: containers, icons, value texts, titles, then
      // the numbered icons. When several views are missing, only the first in this order is
      // reported. For example, with acd_img_logo and imageView12 both gone, the message names
      // acd_img_logo.
      id = R.id.acd_csl_email;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null rather than throwing when the id is absent, and the null check turns that into a
      // break.
      ConstraintLayout acdCslEmail = ViewBindings.findChildViewById(rootView, id);
      if (acdCslEmail == null) {
        break missingId;
      }

      id = R.id.acd_csl_endereco;
      ConstraintLayout acdCslEndereco = ViewBindings.findChildViewById(rootView, id);
      if (acdCslEndereco == null) {
        break missingId;
      }

      id = R.id.acd_csl_face;
      ConstraintLayout acdCslFace = ViewBindings.findChildViewById(rootView, id);
      if (acdCslFace == null) {
        break missingId;
      }

      id = R.id.acd_csl_horario;
      ConstraintLayout acdCslHorario = ViewBindings.findChildViewById(rootView, id);
      if (acdCslHorario == null) {
        break missingId;
      }

      id = R.id.acd_csl_site;
      ConstraintLayout acdCslSite = ViewBindings.findChildViewById(rootView, id);
      if (acdCslSite == null) {
        break missingId;
      }

      id = R.id.acd_csl_sobre;
      ConstraintLayout acdCslSobre = ViewBindings.findChildViewById(rootView, id);
      if (acdCslSobre == null) {
        break missingId;
      }

      id = R.id.acd_csl_telefone;
      ConstraintLayout acdCslTelefone = ViewBindings.findChildViewById(rootView, id);
      if (acdCslTelefone == null) {
        break missingId;
      }

      id = R.id.acd_csl_twitter;
      ConstraintLayout acdCslTwitter = ViewBindings.findChildViewById(rootView, id);
      if (acdCslTwitter == null) {
        break missingId;
      }

      id = R.id.acd_img_apresentacao;
      // The result is cast to the declared type on assignment. A view with this id but of another
      // class therefore throws ClassCastException instead of reaching the missing-view message.
      ImageView acdImgApresentacao = ViewBindings.findChildViewById(rootView, id);
      if (acdImgApresentacao == null) {
        break missingId;
      }

      id = R.id.acd_img_email;
      ImageView acdImgEmail = ViewBindings.findChildViewById(rootView, id);
      if (acdImgEmail == null) {
        break missingId;
      }

      id = R.id.acd_img_endereco;
      ImageView acdImgEndereco = ViewBindings.findChildViewById(rootView, id);
      if (acdImgEndereco == null) {
        break missingId;
      }

      id = R.id.acd_img_facebook;
      ImageView acdImgFacebook = ViewBindings.findChildViewById(rootView, id);
      if (acdImgFacebook == null) {
        break missingId;
      }

      id = R.id.acd_img_horario;
      ImageView acdImgHorario = ViewBindings.findChildViewById(rootView, id);
      if (acdImgHorario == null) {
        break missingId;
      }

      id = R.id.acd_img_logo;
      ImageView acdImgLogo = ViewBindings.findChildViewById(rootView, id);
      if (acdImgLogo == null) {
        break missingId;
      }

      id = R.id.acd_img_site;
      ImageView acdImgSite = ViewBindings.findChildViewById(rootView, id);
      if (acdImgSite == null) {
        break missingId;
      }

      id = R.id.acd_img_telefone;
      ImageView acdImgTelefone = ViewBindings.findChildViewById(rootView, id);
      if (acdImgTelefone == null) {
        break missingId;
      }

      id = R.id.acd_img_twitter;
      ImageView acdImgTwitter = ViewBindings.findChildViewById(rootView, id);
      if (acdImgTwitter == null) {
        break missingId;
      }

      // The value text lookups start here. Their ids are checked exactly as written in R.id, so a
      // layout id with different casing counts as missing.
      id = R.id.acd_ttv_inputApresentacao;
      TextView acdTtvInputApresentacao = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputApresentacao == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputEmail;
      TextView acdTtvInputEmail = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputEmail == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputEndereco;
      TextView acdTtvInputEndereco = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputEndereco == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputFacebook;
      TextView acdTtvInputFacebook = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputFacebook == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputHorario;
      TextView acdTtvInputHorario = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputHorario == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputSite;
      TextView acdTtvInputSite = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputSite == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputTelefone;
      TextView acdTtvInputTelefone = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputTelefone == null) {
        break missingId;
      }

      id = R.id.acd_ttv_inputTwitter;
      TextView acdTtvInputTwitter = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvInputTwitter == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titApresentacao;
      TextView acdTtvTitApresentacao = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitApresentacao == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titEmail;
      TextView acdTtvTitEmail = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitEmail == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titEndereco;
      TextView acdTtvTitEndereco = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitEndereco == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titFacebook;
      TextView acdTtvTitFacebook = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitFacebook == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titHorario;
      TextView acdTtvTitHorario = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitHorario == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titSite;
      TextView acdTtvTitSite = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitSite == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titTelefone;
      TextView acdTtvTitTelefone = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitTelefone == null) {
        break missingId;
      }

      id = R.id.acd_ttv_titTwitter;
      TextView acdTtvTitTwitter = ViewBindings.findChildViewById(rootView, id);
      if (acdTtvTitTwitter == null) {
        break missingId;
      }

      // The numbered icons are checked last. Their absence is reported only when every named view
      // was found.
      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView11;
      ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView12;
      ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
      if (imageView12 == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      id = R.id.imageView14;
      ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
      if (imageView14 == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.imageView17;
      ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
      if (imageView17 == null) {
        break missingId;
      }

      // This point is reached only when all 41 lookups succeeded. The cast of the root to
      // LinearLayout happens only here, so a root of another type passes every lookup and then
      // throws ClassCastException.
      return new ActivityMinhaAcademiaBinding((LinearLayout) rootView, acdCslEmail, acdCslEndereco,
          acdCslFace, acdCslHorario, acdCslSite, acdCslSobre, acdCslTelefone, acdCslTwitter,
          acdImgApresentacao, acdImgEmail, acdImgEndereco, acdImgFacebook, acdImgHorario, acdImgLogo,
          acdImgSite, acdImgTelefone, acdImgTwitter, acdTtvInputApresentacao, acdTtvInputEmail,
          acdTtvInputEndereco, acdTtvInputFacebook, acdTtvInputHorario, acdTtvInputSite,
          acdTtvInputTelefone, acdTtvInputTwitter, acdTtvTitApresentacao, acdTtvTitEmail,
          acdTtvTitEndereco, acdTtvTitFacebook, acdTtvTitHorario, acdTtvTitSite, acdTtvTitTelefone,
          acdTtvTitTwitter, imageView10, imageView11, imageView12, imageView13, imageView14,
          imageView15, imageView16, imageView17);
    }
    // getResourceName gives "package:type/name", e.g.
    // "br.com.cyrivel.alunoonlineapp:id/acd_csl_email" when the first container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The return and this throw are the only exits of bind. A caller gets either a binding with
    // all fields set or this NullPointerException naming one missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
