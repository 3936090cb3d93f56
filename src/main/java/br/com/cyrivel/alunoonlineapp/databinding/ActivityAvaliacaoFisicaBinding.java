/*
 * Gives typed access to the views of the activity_avaliacao_fisica layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and end in bind, and bind is also
 * usable on an existing root. bind resolves the ViewPager, image, three LinearLayouts, TabLayout,
 * eight input TextViews, eight label TextViews and the Spinner in a fixed order. It then passes
 * them all to the private constructor. Unlike the other lookups, avlFisRllPrincipal is not
 * searched for: it is the root view itself, so the instance holds that object twice. The first
 * missing view aborts the lookup with a NullPointerException naming its id.
 */
package br.com.cyrivel.alunoonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.cyrivel.alunoonlineapp.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityAvaliacaoFisicaBinding implements ViewBinding {
  /**
   * This is the same object as avlFisRllPrincipal, because bind casts the one root view for both
   * fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ViewPager and the avlFisTabs TabLayout are only stored together here; any link between
   * them has to be set up by the caller.
   */
  @NonNull
  public final ViewPager avlFisContainer;

  @NonNull
  public final ImageView avlFisImgPrincipal;

  @NonNull
  public final LinearLayout avlFisLnlCabecalho;

  @NonNull
  public final LinearLayout avlFisLnlDownloads;

  @NonNull
  public final LinearLayout avlFisLnlEscolha;

  /**
   * bind assigns the root here without an id lookup, so this field can never be the cause of a
   * missing-id error.
   */
  @NonNull
  public final RelativeLayout avlFisRllPrincipal;

  @NonNull
  public final TabLayout avlFisTabs;

  /**
   * Input and label TextViews come in pairs with matching suffixes (Data, Estatura, IMC, Idade,
   * Massa, NumAvl, Professor, Validade). bind checks all eight inputs before any label.
   */
  @NonNull
  public final TextView avlFisTtvInputData;

  @NonNull
  public final TextView avlFisTtvInputEstatura;

  @NonNull
  public final TextView avlFisTtvInputIMC;

  @NonNull
  public final TextView avlFisTtvInputIdade;

  @NonNull
  public final TextView avlFisTtvInputMassa;

  @NonNull
  public final TextView avlFisTtvInputNumAvl;

  @NonNull
  public final TextView avlFisTtvInputProfessor;

  @NonNull
  public final TextView avlFisTtvInputValidade;

  @NonNull
  public final TextView avlFisTtvLabelData;

  @NonNull
  public final TextView avlFisTtvLabelEstatura;

  @NonNull
  public final TextView avlFisTtvLabelIMC;

  @NonNull
  public final TextView avlFisTtvLabelIdade;

  @NonNull
  public final TextView avlFisTtvLabelMassa;

  @NonNull
  public final TextView avlFisTtvLabelNumAvl;

  @NonNull
  public final TextView avlFisTtvLabelProfessor;

  @NonNull
  public final TextView avlFisTtvLabelValidade;

  /**
   * This is looked up last, so a missing spinner is reported only when every other view was found.
   */
  @NonNull
  public final Spinner spinner;

  /**
   * There are twenty-five parameters, and seventeen of them are TextView or LinearLayout of the
   * same type. Swapping two arguments in bind's call would still compile and quietly bind views to
   * the wrong fields, so the argument order must follow this list exactly.
   */
  private ActivityAvaliacaoFisicaBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager avlFisContainer, @NonNull ImageView avlFisImgPrincipal,
      @NonNull LinearLayout avlFisLnlCabecalho, @NonNull LinearLayout avlFisLnlDownloads,
      @NonNull LinearLayout avlFisLnlEscolha, @NonNull RelativeLayout avlFisRllPrincipal,
      @NonNull TabLayout avlFisTabs, @NonNull TextView avlFisTtvInputData,
      @NonNull TextView avlFisTtvInputEstatura, @NonNull TextView avlFisTtvInputIMC,
      @NonNull TextView avlFisTtvInputIdade, @NonNull TextView avlFisTtvInputMassa,
      @NonNull TextView avlFisTtvInputNumAvl, @NonNull TextView avlFisTtvInputProfessor,
      @NonNull TextView avlFisTtvInputValidade, @NonNull TextView avlFisTtvLabelData,
      @NonNull TextView avlFisTtvLabelEstatura, @NonNull TextView avlFisTtvLabelIMC,
      @NonNull TextView avlFisTtvLabelIdade, @NonNull TextView avlFisTtvLabelMassa,
      @NonNull TextView avlFisTtvLabelNumAvl, @NonNull TextView avlFisTtvLabelProfessor,
      @NonNull TextView avlFisTtvLabelValidade, @NonNull Spinner spinner) {
    this.rootView = rootView;
    this.avlFisContainer = avlFisContainer;
    this.avlFisImgPrincipal = avlFisImgPrincipal;
    this.avlFisLnlCabecalho = avlFisLnlCabecalho;
    this.avlFisLnlDownloads = avlFisLnlDownloads;
    this.avlFisLnlEscolha = avlFisLnlEscolha;
    this.avlFisRllPrincipal = avlFisRllPrincipal;
    this.avlFisTabs = avlFisTabs;
    this.avlFisTtvInputData = avlFisTtvInputData;
    this.avlFisTtvInputEstatura = avlFisTtvInputEstatura;
    this.avlFisTtvInputIMC = avlFisTtvInputIMC;
    this.avlFisTtvInputIdade = avlFisTtvInputIdade;
    this.avlFisTtvInputMassa = avlFisTtvInputMassa;
    this.avlFisTtvInputNumAvl = avlFisTtvInputNumAvl;
    this.avlFisTtvInputProfessor = avlFisTtvInputProfessor;
    this.avlFisTtvInputValidade = avlFisTtvInputValidade;
    this.avlFisTtvLabelData = avlFisTtvLabelData;
    this.avlFisTtvLabelEstatura = avlFisTtvLabelEstatura;
    this.avlFisTtvLabelIMC = avlFisTtvLabelIMC;
    this.avlFisTtvLabelIdade = avlFisTtvLabelIdade;
    this.avlFisTtvLabelMassa = avlFisTtvLabelMassa;
    this.avlFisTtvLabelNumAvl = avlFisTtvLabelNumAvl;
    this.avlFisTtvLabelProfessor = avlFisTtvLabelProfessor;
    this.avlFisTtvLabelValidade = avlFisTtvLabelValidade;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvaliacaoFisicaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvaliacaoFisicaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so attaching is done by addView below. attachToParent set to
    // true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_avaliacao_fisica, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvaliacaoFisicaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every null lookup breaks out of this block with id set to the view that failed. For example,
    // a layout without avlFis_ttv_labelIMC but with every earlier view breaks at that step, and
    // the message names avlFis_ttv_labelIMC.
    missingId: {
      id = R.id.avlFis_container;
      ViewPager avlFisContainer = ViewBindings.findChildViewById(rootView, id);
      if (avlFisContainer == null) {
        break missingId;
      }

      id = R.id.avlFis_img_principal;
      ImageView avlFisImgPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (avlFisImgPrincipal == null) {
        break missingId;
      }

      id = R.id.avlFis_lnl_cabecalho;
      LinearLayout avlFisLnlCabecalho = ViewBindings.findChildViewById(rootView, id);
      if (avlFisLnlCabecalho == null) {
        break missingId;
      }

      id = R.id.avlFis_lnl_downloads;
      LinearLayout avlFisLnlDownloads = ViewBindings.findChildViewById(rootView, id);
      if (avlFisLnlDownloads == null) {
        break missingId;
      }

      id = R.id.avlFis_lnl_escolha;
      LinearLayout avlFisLnlEscolha = ViewBindings.findChildViewById(rootView, id);
      if (avlFisLnlEscolha == null) {
        break missingId;
      }

      // The root view itself is the avlFis_rll_principal view, so it is cast and reused rather
      // than searched for among its children. If the root is not a RelativeLayout, the cast throws
      // here before any of the later lookups run.
      RelativeLayout avlFisRllPrincipal = (RelativeLayout) rootView;

      id = R.id.avlFis_tabs;
      TabLayout avlFisTabs = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTabs == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputData;
      TextView avlFisTtvInputData = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputData == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputEstatura;
      TextView avlFisTtvInputEstatura = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputEstatura == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputIMC;
      TextView avlFisTtvInputIMC = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputIMC == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputIdade;
      TextView avlFisTtvInputIdade = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputIdade == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputMassa;
      TextView avlFisTtvInputMassa = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputMassa == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputNumAvl;
      TextView avlFisTtvInputNumAvl = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputNumAvl == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputProfessor;
      TextView avlFisTtvInputProfessor = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputProfessor == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_inputValidade;
      TextView avlFisTtvInputValidade = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvInputValidade == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelData;
      TextView avlFisTtvLabelData = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelData == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelEstatura;
      TextView avlFisTtvLabelEstatura = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelEstatura == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelIMC;
      TextView avlFisTtvLabelIMC = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelIMC == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelIdade;
      TextView avlFisTtvLabelIdade = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelIdade == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelMassa;
      TextView avlFisTtvLabelMassa = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelMassa == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelNumAvl;
      TextView avlFisTtvLabelNumAvl = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelNumAvl == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelProfessor;
      TextView avlFisTtvLabelProfessor = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelProfessor == null) {
        break missingId;
      }

      id = R.id.avlFis_ttv_labelValidade;
      TextView avlFisTtvLabelValidade = ViewBindings.findChildViewById(rootView, id);
      if (avlFisTtvLabelValidade == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // This cast repeats the one above on the same view, so it cannot fail once execution gets
      // here.
      return new ActivityAvaliacaoFisicaBinding((RelativeLayout) rootView, avlFisContainer,
          avlFisImgPrincipal, avlFisLnlCabecalho, avlFisLnlDownloads, avlFisLnlEscolha,
          avlFisRllPrincipal, avlFisTabs, avlFisTtvInputData, avlFisTtvInputEstatura,
          avlFisTtvInputIMC, avlFisTtvInputIdade, avlFisTtvInputMassa, avlFisTtvInputNumAvl,
          avlFisTtvInputProfessor, avlFisTtvInputValidade, avlFisTtvLabelData,
          avlFisTtvLabelEstatura, avlFisTtvLabelIMC, avlFisTtvLabelIdade, avlFisTtvLabelMassa,
          avlFisTtvLabelNumAvl, avlFisTtvLabelProfessor, avlFisTtvLabelValidade, spinner);
    }
    // id still holds the last id that was tried, which is the one that was missing, and
    // getResourceName expands it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
