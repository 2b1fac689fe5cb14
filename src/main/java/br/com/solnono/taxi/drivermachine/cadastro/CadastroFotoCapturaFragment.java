/*
 * Shows one page of a document-photo step and lets the user replace that page's image with a
 * camera shot, a gallery pick or a rendered PDF. The host CadastroEtapaFotoActivity acts as data
 * provider: it supplies the page's stored photo and texts, asks for redraws through the load-image
 * listener, and receives each confirmed image through onConfirmarFoto. Display state lives in a
 * CadastroFotoViewModel scoped to the activity. A capture runs from capturarFoto to the bottom
 * sheet, then onSelected, then one of three result launchers. The launcher decodes a bitmap sized
 * to layFoto and tratarBitmapRecebido squares it for display. The camera output file path is kept
 * in the saved state so a recreated fragment can still read it.
 */
package br.com.solnono.taxi.drivermachine.cadastro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.transition.Slide;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.databinding.FragmentCadastroFotoCapturaBinding;
import br.com.solnono.taxi.drivermachine.obj.ResultadoPdfObj;
import br.com.solnono.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.solnono.taxi.drivermachine.util.CrashUtil;
import br.com.solnono.taxi.drivermachine.util.ImageUtil;
import br.com.solnono.taxi.drivermachine.util.ManagerUtil;
import br.com.solnono.taxi.drivermachine.util.Util;
import br.com.solnono.taxi.drivermachine.viewmodels.cadastrofotoviewmodel.CadastroFotoViewModel;
import br.com.solnono.taxi.drivermachine.widget.ActionSelectorBottomSheetDialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The bottom sheet opened by capturarFoto reports the tapped option's index back through
 * onSelected.
 */
public class CadastroFotoCapturaFragment extends Fragment implements ActionSelectorBottomSheetDialogFragment.OnActionSelectedListener {

    /**
     * Duration in milliseconds for both slide transitions of the full-screen photo fragment.
     */
    private static final long ANIMACAO_TRANSICAO_FOTO_TELA_CHEIA = 300;
    private static final String ARG_PAGE_INDEX = "ARG_PAGINA_INDEX";
    /**
     * Bundle key for the camera output path, so a result that arrives after recreation still finds
     * the file the camera wrote.
     */
    private static final String STATE_PHOTO_FILE = "STATE_PHOTO_FILE";
    /**
     * Page limit handed to the PDF decoder; a failure coded ERROR_TOO_MANY_PAGES gets the "file
     * too big" message instead of the generic one.
     */
    private static final int LIMITE_PAGINAS_PDF = 10;

    /**
     * Page this fragment shows; it filters load requests from the activity and is the key for
     * every data-provider lookup.
     */
    private int paginaIndex;
    /**
     * Set only in onAttach, and only when the host is a CadastroEtapaFotoActivity.
     */
    private CadastroEtapaFotoActivity dataProvider;
    private CadastroFotoViewModel viewModel;
    private FragmentCadastroFotoCapturaBinding binding;
    /**
     * Loaded in onCreateView; only its isPermitirExpandirFoto flag is read, to gate opening the
     * photo full screen.
     */
    private ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroObj;
    /**
     * Last full-screen fragment opened, kept so a second tap while it is visible does not open
     * another.
     */
    private Fragment fotoTelaCheiaFragment;

    public interface RequestLoadImageListener {
        void onRequestLoadImage(BitmapDrawable fotoAtual, int paginaIndex);
    }

    /**
     * The page index goes into the arguments so it survives recreation; onCreate reads it back
     * into paginaIndex.
     */
    public static CadastroFotoCapturaFragment newInstance(int paginaIndex) {
        CadastroFotoCapturaFragment fragment = new CadastroFotoCapturaFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_INDEX, paginaIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paginaIndex = (int) getArguments().getSerializable(ARG_PAGE_INDEX);
        }
        // Restores the pending camera output file when the fragment was rebuilt while the camera
        // app was open.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO_FILE) != null) {
            photoFile = new File(savedInstanceState.getString(STATE_PHOTO_FILE));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved until carregarCamera has created a file.
        if (photoFile != null) {
            outState.putString(STATE_PHOTO_FILE, photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the load listener and the posted camera task see that the view
        // is gone and skip their work.
        binding = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof CadastroEtapaFotoActivity) {
            dataProvider = (CadastroEtapaFotoActivity) context;
            // The activity may call this for any page; each fragment reacts only to requests for
            // its own paginaIndex.
            dataProvider.setRequestLoadImageListener((fotoAtual, pagina) -> {
                if (binding == null) {
                    return;
                }

                if (pagina != paginaIndex) {
                    return;
                }

                viewModel.setFotoLoading(true);

                // The page has neither a photo nor an attachment, so any shown image is cleared
                // rather than squared.
                if (!dataProvider.hasFoto(paginaIndex) && dataProvider.getFotoAnexo(paginaIndex) == null) {
                    viewModel.setFotoEscolhida(null);
                    viewModel.setFotoLoading(false);
                    return;
                }

                // The square side is the smaller side of the photo area, e.g. a 600x400 area gives
                // a 400x400 bitmap.
                Bitmap fotoAtualEnquadrada = ImageUtil.squareAndResize(fotoAtual.getBitmap(), Math.min(binding.layFoto.getWidth(), binding.layFoto.getHeight()));

                // On failure the loading flag is cleared but the previously chosen photo is left
                // as it was.
                if (fotoAtualEnquadrada == null) {
                    CrashUtil.logException(new Exception("CadastroFotoCapturaFragment - Não foi possível enquadrar a foto"));
                    viewModel.setFotoLoading(false);
                    return;
                }

                BitmapDrawable fotoEnquadrada = new BitmapDrawable(getResources(), fotoAtualEnquadrada);

                viewModel.setFotoEscolhida(fotoEnquadrada);
                viewModel.setFotoLoading(false);
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cadastro_foto_captura, container, false);
        // Scoping to the activity gives the same view model instance to any fragment of that
        // activity that asks for this class.
        viewModel = new ViewModelProvider(requireActivity()).get(CadastroFotoViewModel.class);
        obterDadosCadastroObj = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(getContext());

        final RelativeLayout layout = binding.layFoto;
        // Before the first layout layFoto has zero size, so the stored photo is only compressed
        // once real dimensions exist.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the photo is loaded a single time, not on every later
                        // layout pass.
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        if (!dataProvider.hasFoto(paginaIndex) && dataProvider.getFotoAnexo(paginaIndex) == null) {
                            viewModel.setFotoEscolhida(null);
                            return;
                        }

                        Drawable foto;
                        // Only a visible, measured area gets a photo; otherwise the image is
                        // cleared and the generic error is shown.
                        if (layout.getVisibility() == View.VISIBLE && layout.getWidth() > 0 && layout.getHeight() > 0) {
                            // The compressed photo's size limit is the smaller side, e.g. 720x480
                            // gives 480.
                            final int tamanhoMaximo = Math.min(layout.getWidth(), layout.getHeight());
                            foto = dataProvider.getFotoComprimida(paginaIndex, tamanhoMaximo);
                            if (foto == null) {
                                foto = null;
                            }
                        } else {
                            foto = null;
                            Util.showMessage(getContext(), R.string.erroEscolherArquivoTitulo, 0, R.string.erroEscolherArquivoMensagem);
                        }

                        viewModel.setFotoEscolhida(foto);
                    }
                });

        // The lifecycle owner lets the layout's bindings observe the view model's live values.
        binding.setLifecycleOwner(this);
        binding.setModel(viewModel);

        // Tapping the photo opens it full screen only when the loaded registration settings allow
        // it and this fragment is visible.
        binding.imgFoto.setOnClickListener(v -> {
            if (obterDadosCadastroObj == null
                    || !obterDadosCadastroObj.isPermitirExpandirFoto()) {
                return;
            }

            if (getActivity() == null || !isVisible()) {
                return;
            }

            if (fotoTelaCheiaFragment != null && fotoTelaCheiaFragment.isVisible()) {
                return;
            }

            fotoTelaCheiaFragment = instanciarFotoTelaCheiaFragment();

            final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Replacing fragment_frame and adding to the back stack means Back returns to this
            // page.
            fragmentTransaction.replace(R.id.fragment_frame, fotoTelaCheiaFragment);

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });
        // The empty-photo placeholder and the capture label both start the same capture flow.
        binding.imgSemFoto.setOnClickListener(v -> {
            capturarFoto();
        });
        binding.layCapturarFotoLabel.setOnClickListener(v -> {
            capturarFoto();
        });
        // The subtitle, description and instruction come from the activity for this page and are
        // pushed into the shared view model.
        viewModel.setSubtitulo(dataProvider.getSubtitulo(paginaIndex));
        viewModel.setDescricao(dataProvider.getDescricaoDocumento(paginaIndex));
        viewModel.setInstrucao(dataProvider.getInstrucaoDocumento(paginaIndex));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        //notifica pela primeira vez se deve exibir ou não a layerActionButton
        if (getActivity() instanceof CadastroEtapaFotoDocumentosActivity) {
            // This listener runs on every layout pass of the scroll view, so it returns early once
            // the fragment is detached or hidden.
            final ScrollView scrollView = binding.scrollView;

            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (getContext() == null || !isVisible()) {
                    return;
                }

                // The shadow is wanted whenever the content overflows, i.e. it can still scroll
                // down (1) or up (-1).
                final boolean exibirSombraLayerActionButton = scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1);
                ((CadastroEtapaFotoDocumentosActivity) getActivity()).exibirSombraLayerActionButton(exibirSombraLayerActionButton);
            });
        }
    }

    /**
     * When the page has no subtitle, the title falls back to the current step's title; a
     * NullPointerException there is logged and the title stays empty.
     */
    private FotoTelaCheiaFragment instanciarFotoTelaCheiaFragment() {
        String titulo = dataProvider.getSubtitulo(paginaIndex);

        if (Util.ehVazio(titulo) && getActivity() instanceof CadastroEtapaFotoActivity) {
            try {
                titulo = ((CadastroEtapaFotoActivity) getActivity()).etapaAtual().getTitulo(getContext());
            } catch (NullPointerException e) {
                CrashUtil.logException(e);
            }
        }

        final FotoTelaCheiaFragment fragment = FotoTelaCheiaFragment.newInstance(dataProvider.getUrlFoto(paginaIndex), titulo);
        // The full-screen photo slides in from the end edge and out toward the start edge, both
        // over ANIMACAO_TRANSICAO_FOTO_TELA_CHEIA.
        final Slide semIrParaNadaEntradaAnimation = new Slide(Gravity.END);
        semIrParaNadaEntradaAnimation.setDuration(ANIMACAO_TRANSICAO_FOTO_TELA_CHEIA);
        final Slide semIrParaNadaSaidaAnimation = new Slide(Gravity.START);
        semIrParaNadaSaidaAnimation.setDuration(ANIMACAO_TRANSICAO_FOTO_TELA_CHEIA);
        fragment.setEnterTransition(semIrParaNadaEntradaAnimation);
        fragment.setExitTransition(semIrParaNadaSaidaAnimation);
        return fragment;
    }

    /**
     * The option order matters: onSelected maps index 0 to camera, 1 to gallery and any other
     * index to PDF.
     */
    public void capturarFoto() {
        //só permite capturar a foto se a edição estiver ativa
        if (viewModel.getIsEditActive().getValue() == null || !viewModel.getIsEditActive().getValue()) {
            return;
        }

        // The PDF option is listed only when the provider allows PDFs, so index 2 appears only in
        // that case.
        ActionSelectorBottomSheetDialogFragment.newInstance(
                (dataProvider.isPermitirFotoPdf()) ?
                        new String[]{
                                getString(R.string.foto_camera),
                                getString(R.string.foto_galeria),
                                getString(R.string.foto_pdf)
                        } :
                        new String[]{
                                getString(R.string.foto_camera),
                                getString(R.string.foto_galeria)
                        }
        ).show(getChildFragmentManager(), "OptionSelectorBottomSheetDialogFragment");
    }

    /**
     * Launchers are created as field initializers so registration happens before the fragment is
     * created, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> cameraActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                CrashUtil.log("cameraResult");
                // A cancelled capture does nothing; the last displayed photo stays.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    CrashUtil.log("activityResult ok");

                    // A rebuilt screen gets the result before its first layout, so the photo is
                    // read once the photo area has its size.
                    binding.layFoto.post(() -> {
                        // The view can be destroyed between the result and the posted task, so the
                        // task checks for it.
                        if (binding == null) {
                            return;
                        }

                        final Bitmap fotoRecebida;

                        // With EXTRA_OUTPUT the camera writes into photoFile and the result intent
                        // carries no image, so the file is the only source.
                        if (this.photoFile != null && this.photoFile.exists()) {
                            CrashUtil.log("imagem da camera existe");
                            // Decoding is sampled to the photo area's size to keep the bitmap
                            // small.
                            fotoRecebida = ImageUtil.decodeSampledBitmapFromFilePath(
                                    this.photoFile,
                                    binding.layFoto.getWidth(),
                                    binding.layFoto.getHeight());
                        } else {
                            fotoRecebida = null;
                        }

                        tratarBitmapRecebido(fotoRecebida);
                    });
                }
            }
    );

    /**
     * Takes the chosen PDF's URI, renders it to a bitmap and treats it like a photo; any missing
     * data or URI ends silently.
     */
    private final ActivityResultLauncher<Intent> pdfActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                CrashUtil.log("pdfResult");
                if (result.getResultCode() == Activity.RESULT_OK) {
                    CrashUtil.log("activityResult ok");

                    if (result.getData() != null) {
                        CrashUtil.log("pdfResult data != null");

                        final Uri pdfUri = result.getData().getData();
                        if (pdfUri != null) {
                            CrashUtil.log("pdfUri != null");

                            // Rendering gets the context, the URI and the page limit; the result
                            // object carries either a bitmap or an error code and message.
                            final ResultadoPdfObj resultadoPdfObj = ImageUtil.decodeSampledBitmapFromPdfUri(getContext(), pdfUri, LIMITE_PAGINAS_PDF);
                            if (resultadoPdfObj.isSuccess()) {
                                final Bitmap pdfBitmap = resultadoPdfObj.getBitmap();
                                tratarBitmapRecebido(pdfBitmap);
                            } else {
                                CrashUtil.logException(new Exception("Erro ao abrir pdf - " + resultadoPdfObj.getExceptionMessage()));

                                int mensagemErroResId;

                                // Too many pages has its own message, for a file that is too
                                // big; every other failure shares the generic one.
                                if (resultadoPdfObj.getErrorCode() == ResultadoPdfObj.ERROR_TOO_MANY_PAGES) {
                                    mensagemErroResId = R.string.erroArquivoMuitoGrande;
                                } else {
                                    mensagemErroResId = R.string.erroEscolherArquivoMensagem;
                                }

                                // exibe a mensagem de erro ao abrir o pdf
                                Util.showMessage(
                                        getContext(),
                                        R.string.erroEscolherArquivoTitulo,
                                        0,
                                        mensagemErroResId
                                );
                            }
                        }
                    }
                }
            }
    );

    /**
     * The system photo picker returns a URI, or null when the user backs out, in which case
     * nothing happens.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> galleryActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            photoUri -> {
                CrashUtil.log("galleryResult");
                if (photoUri != null) {
                    CrashUtil.log("galleryResult photoUri != null");

                    // The picked image is decoded at roughly the photo area's size before
                    // squaring.
                    final Bitmap fotoRecebida = ImageUtil.decodeSampledBitmapFromResourceMemOpt(
                            getContext(),
                            photoUri,
                            binding.layFoto.getWidth(),
                            binding.layFoto.getHeight());

                    tratarBitmapRecebido(fotoRecebida);
                }
            });

    /**
     * Asks any app that can open a document for a PDF; the result goes to
     * pdfActivityResultLauncher.
     */
    protected void carregarDocumentoPdf() {
        CrashUtil.log("carregar documento pdf");
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        pdfActivityResultLauncher.launch(intent);
    }

    /**
     * Any exception while launching the picker is logged and shown as the generic file error.
     */
    protected void carregarFotos() {
        CrashUtil.log("carregar foto galeria");
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        try {
            galleryActivityResultLauncher.launch(
                    new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build()
            );
        } catch (Exception e) {
            CrashUtil.logException(e);
            Util.showMessage(getContext(), R.string.erroEscolherArquivoTitulo, 0, R.string.erroEscolherArquivoMensagem);
        }
    }

    /**
     * Path of the pending camera output; set by carregarCamera and restored in onCreate after
     * recreation.
     */
    File photoFile;

    /**
     * Without camera permission this only requests it; onRequestPermissionsResult calls back here
     * once it is granted.
     */
    protected void carregarCamera() {
        if (!ManagerUtil.hasCameraPermissions(getContext())) {
            CrashUtil.log("Requisitar permissão de câmera");
            requestCameraPermission();
            return;
        }

        CrashUtil.log("carregar foto câmera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, or the file cannot be created, nothing is launched and
        // no message is shown.
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                CrashUtil.logException(ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A FileProvider content URI lets the camera app write into this app's file; the
                // authority must match the provider declared for the app.
                final Uri photoURI = FileProvider.getUriForFile(requireContext(),
                        "br.com.solnono.taxi.drivermachine.provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                cameraActivityResultLauncher.launch(intent);
            }
        }
    }

    /**
     * The timestamp makes a readable prefix and createTempFile appends its own unique part, so two
     * captures in the same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir can return null, in which case createTempFile falls back to the
        // default temporary directory.
        File storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    protected void requestCameraPermission() {
        // Request code 15 is the value checked in onRequestPermissionsResult.
        requestPermissions(ManagerUtil.REQUIRED_CAMERA_PERMISSIONS, 15);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //verifica qual é o resultado da solicitação de permissão de câmera
        if (requestCode == 15) {
            boolean temPermissao = true;
            // An empty result array leaves temPermissao true, so carregarCamera runs and checks
            // the permission again on its own.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // A single denied permission is enough to skip the camera.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        temPermissao = false;
                    }
                }
            }

            if (temPermissao) {
                carregarCamera();
            }
        }
    }

    /**
     * Receives a bitmap from any of the three sources. A null bitmap shows the generic error.
     * Otherwise the view model gets a square copy for display and the provider gets the full
     * bitmap. Other exceptions are only logged.
     */
    private void tratarBitmapRecebido(@Nullable final Bitmap fotoRecebida) {
        if (fotoRecebida == null) {
            CrashUtil.log("showMessage Houve um erro ao carregar a foto.");
            Util.showMessage(getContext(), R.string.erroEscolherArquivoTitulo, 0, R.string.erroEscolherArquivoMensagem);
            return;
        }

        try {
            final BitmapDrawable fotoEscolhida = new BitmapDrawable(getResources(), fotoRecebida);
            // Squared to the smaller side of the photo area, e.g. a 500x300 area gives 300x300.
            Bitmap fotoAtualEnquadrada = ImageUtil.squareAndResize(fotoRecebida, Math.min(binding.layFoto.getWidth(), binding.layFoto.getHeight()));
            if (fotoAtualEnquadrada == null) {
                CrashUtil.logException(new Exception("CadastroFotoCapturaFragment::tratarBitmapRecebido - Não foi possível enquadrar a foto"));
                Util.showMessage(getContext(), R.string.erroEscolherArquivoTitulo, 0, R.string.erroEscolherArquivoMensagem);
                return;
            }

            BitmapDrawable fotoEnquadrada = new BitmapDrawable(getResources(), fotoAtualEnquadrada);

            viewModel.setFotoEscolhida(fotoEnquadrada);
            // The provider receives the unsquared drawable, not the display copy.
            dataProvider.onConfirmarFoto(fotoEscolhida);
        } catch (Exception e) {
            CrashUtil.logException(e);
        }
    }

    @Override
    public void onSelected(int positionInList) {
        if (positionInList == 0) {
            carregarCamera();
        } else if (positionInList == 1) {
            carregarFotos();
        } else {
            carregarDocumentoPdf();
        }
    }
}
