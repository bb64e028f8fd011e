package com.sytelin.developer.app14;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytelin.developer.app14.ads.AdConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1588249086_d4e4de5f19_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
	int lastIndex = -1;
	private boolean useIntentIndex = true;
	private boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	private boolean wallpaperPending = false;
	private boolean captionVisible = captionsEnabled;
	private ImageCache imageCache = null;
	private int requestCode;
	/**
	 * Objeto usado para determinar se a atividade pai pode ser atingida.
	 */
	private static AndromoActivity.StyleHelper parentChecker =
			new AndromoActivity.StyleHelper();


	/**
	 * Exporta a imagem para a pasta de imagens do armazenamento externo e retorna a sua URI.
	 *
	 * @param photoIndex índice da foto a ser exportada. Os índices são baseados em 0.
	 * @param asNewFile verdadeiro se a foto deve ser exportada com o nome "wallpaper",
	 * falso para manter o nome original.
	 * @return a URI da foto exportada.
	 */
	private Uri exportPhoto(int photoIndex, boolean asNewFile) {
		String assetPath = getPhotoAssetPath(photoIndex);
		File outputFile = null;
		if (assetPath != "") {
			Uri photoAssetUri = Uri.parse(assetPath);
			if (photoAssetUri != null) {
				String fileName = photoAssetUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				if (!asNewFile) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						extension = ".jpg";
					}
				}
				else {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				File wallpaperDir;
				// Caminho preferido
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					wallpaperDir =
							new File(Environment
									.getExternalStoragePublicDirectory(
											Environment.DIRECTORY_PICTURES),
											File.separator + "Draw Anime Pro");
				}
				// Alternativa para versões antigas
				else {
					wallpaperDir =
							new File(Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator + "Draw Anime Pro");
				}
				// Tenta criar o diretório se ele não existir
				if (!wallpaperDir.exists()) {
					wallpaperDir.mkdirs();
				}
				// Recebe os caminhos
				String absolutePath = wallpaperDir.getAbsolutePath();
				if (absolutePath != null) {
					absolutePath =
							uniqueFileUri(absolutePath, fileName, extension);
				}
				// Cria o arquivo se o caminho existir
				Uri newFileUri = null;
				if (absolutePath != null) {
					newFileUri = Uri.parse(absolutePath);
					if (newFileUri != null) {
						outputFile = new File(newFileUri.getPath());
					}
				}
				// Realiza o processo de cópia em si se for necessário
				if (outputFile != null) {
					try {
						// Copia o arquivo
						AssetFileDescriptor descriptor =
								getResources()
								.getAssets()
								.openFd(assetPath);
						Photogallery_1588249086_d4e4de5f19_Content.copyAssetToFile(descriptor,
								outputFile);
						// Informa ao Media Scanner para procurar o novo arquivo
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								newFileUri));
					}
					catch (IOException e) {
						e.printStackTrace();
						// Remove a cópia parcial, para que o MediaStore não a receba
						outputFile.delete();
					}
				}
				// Retorna a URI do arquivo criado
				return newFileUri;
			}
		}
		// Retorna nulo se não for possível exportar o arquivo.
		return null;
	}

	/**
	 * Procura por uma linha na tabela do MediaStore que corresponde ao arquivo.
	 * Se não houver uma entrada na tabela para o arquivo, ele será inserido.
	 *
	 * @param context
	 * @param file
	 * @return a URI para o arquivo, ou nulo se o arquivo não existir.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String filePath = file.getAbsolutePath();
		Cursor cursor =
				context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);
		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int baseTableId =
					cursor.getInt(cursor
							.getColumnIndex(MediaStore.MediaColumns._ID));
			uri =
					Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(baseTableId));
		}
		else {
			if (file.exists() == true) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA, filePath);
				uri =
						context
						.getContentResolver()
						.insert(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	/**
	 * Procura por um nome de arquivo livre para exportar e o retorna no formato "file://".
	 *
	 * @param folderPath
	 *            Pasta de saída.
	 * @param fileName
	 *            A primeira parte do nome de arquivo.
	 * @param extension
	 *            A parte final do nome do arquivo.
	 * @return Um "file://" uri para um arquivo não existente.
	 */
	private static String uniqueFileUri(String folderPath,
			String fileName, String extension) {
		String name = fileName + extension;
		File f = new File(folderPath, name);
		int fileNumber = 0;
		while (f.exists() == true) {
			fileNumber++;
			name = fileName + fileNumber + extension;
			f = new File(folderPath, name);
		}
		return "file://" + folderPath + File.separator + name;
	}

	/**
	 * Solicita permissão para gravar no armazenamento.
	 */
	private void requestWritePermission() {
		requestCode = 0x02;
		// Verifica a permissão de escrita
		int permissionCheck =
				ContextCompat
				.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Se a permissão não foi concedida ou revogada
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// Verifica se deve mostrar a explicação antes de solicitar
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Exibe um diálogo com uma explicação de por que o aplicativo requer acesso ao armazenamento
				String message =
						getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener onClickListener =
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int which) {
						// Quando o botão positivo é tocado, solicita a permissão
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(
									Photogallery_1588249086_d4e4de5f19_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									requestCode);
						}
					}
				};
				// Mostra o diálogo de explicação
				showRationaleDialog(message, onClickListener);
			}
			else {
				// Solicita a permissão diretamente e aguarda a resposta
				ActivityCompat
				.requestPermissions(this,
						new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE },
								0x02);
			}
		}
		// Nenhuma permissão de solicitação necessária, em seguida, chame o método imediatamente
		else {
			applyWallpaper(pager.getCurrentItem());
		}
	}

	private void setCaptionAt(int position,
			boolean captionVisible, boolean animate) {
		if (position >= 0
				&& position < adapter.getCount()) {
			PhotoViewerFragment fragment =
					(PhotoViewerFragment) adapter
					.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(
						captionVisible, animate);
			}
		}
	}

	/**
	 * Copia os dados de um ativo para um arquivo.
	 *
	 * @param assetFd
	 *            os dados da fonte do ativo.
	 * @param file
	 *            o arquivo para onde os dados devem ser escritos.
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd,
			File file) throws IOException {
		byte[] tempBuffer = new byte[8192];
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream =
					// Input stream direto do AssetFileDescriptor
					new BufferedInputStream(
							assetFd.createInputStream());
			outputStream =
					// Output stream do arquivo
					new BufferedOutputStream(new FileOutputStream(file));
			// Copia os dados do "Input" para o "Output"
			int readAmount = 0;
			while ((readAmount = inputStream.read(tempBuffer)) != -1) {
				outputStream.write(tempBuffer, 0, readAmount);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Mostra uma caixa de diálogo para explicar o motivo para solicitar uma permissão.
	 *
	 * @param message a mensagem a ser exibida ao usuário.
	 * @param onClickListener o ouvinte para os botões de ações positivas e negativas.
	 */
	private void showRationaleDialog(String message,
			DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
		.setNegativeButton(android.R.string.cancel, onClickListener).create().show();
	}

	/**
	 * Cria uma "Action Send Intent" para compartilhar a foto especificada com
	 * outros aplicativos.
	 *
	 * @param photoIndex indice da foto a ser compartilhada. Os índices são baseados em 0.
	 * @return Um "Send Intent", ou nulo se não for possível compartilhar.
	 */
	private Intent buildShareIntent(int photoIndex) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getPhotoAssetPath(photoIndex);
			if (assetPath != "") {
				String fileExtension =
						assetPath.substring(assetPath.lastIndexOf("."));
				String filename =
						System.currentTimeMillis() + fileExtension;
				// Copia o arquivo
				try {
					File outputFile =
							new File(getFilesDir(), filename);
					// Cria os buffers de cópia
					byte[] buffer = new byte[1024];
					int read;
					// Os fluxos se fecham também quando a cópia falha
					try (InputStream in =
							getAssets().open(assetPath);
							FileOutputStream fos =
									new FileOutputStream(outputFile)) {
						while ((read = in.read(buffer, 0, 1024)) > 0) {
							fos.write(buffer, 0, read);
						}
					}
					// Cria uma URI de provedor de conteúdo para usar com o "Share Intent"
					Uri contentUri =
							FileProviderWrapper.getUriForFile(
									getApplicationContext(),
									getPackageName() + ".provider",
									outputFile);
					// Cria o "Send Intent"
					shareIntent.addFlags(
							Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							contentUri);
					return shareIntent;
				}
				catch (Exception e) {
					// Falha na cópia: retorna nulo abaixo
				}
			}
		}
		// Retorna nulo se o compartilhamento está desativado ou falhou
		return null;
	}

	/**
	 * Cria um "Chooser Intent" para compartilhar a foto especificada com outros
	 * aplicativos.
	 *
	 * Isso constrói um novo "Send Intent" e o envolve em um seletor quando o
	 * compartilhamento está habilitado.
	 *
	 * @param photoIndex índice da foto a ser compartilhada. Os índices são baseados em 0.
	 * @return Um "Chooser Intent", ou nulo se não for possível compartilhar.
	 */
	private Intent createShareChooser(int photoIndex) {
		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(photoIndex);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}
		// Retorna nulo se o compartilhamento não estiver habilitado ou houver uma exception
		return null;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1588249086_d4e4de5f19_activity_title);
	}



	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Retorna o ID de recurso de estilo de detalhe, trocando os estilos não fixados
	 * pelos fixados correspondentes.
	 *
	 * @return o ID de recurso do estilo.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(
				R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.hasStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int selectedIndex = pager.getCurrentItem();
		if (selectedIndex != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					requestWritePermission();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent sharingIntent =
							createShareChooser(selectedIndex);
					if (sharingIntent != null) {
						startActivity(sharingIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1588249086_d4e4de5f19_activity_title);


		// Recebe os parâmetros para definir as configurações
		captionVisible =
				savedInstanceState == null ? captionsEnabled
						: savedInstanceState
						.getBoolean("CaptionState",
								true);
		// Inicializa o cache da imagem
		imageCache = ImageCache.getInstance(this);
		// Manipula as alterações do papel de parede
		IntentFilter wallpaperChangeFilter =
				new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperChangeFilter);
		// Recebe a ViewPager no layout
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		int pageMargin =
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 16f, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);
		// Ouvinte para quando a página mudar ser notificado (usado para exibir legendas)
		pager.setOnPageChangeListener(this);
		// Passa ao índice da foto informado pelo Intent
		if (useIntentIndex) {
			Bundle extrasObject = getIntent().getExtras();
			int intentPosition = -1;
			if (extrasObject != null) {
				intentPosition =
						extrasObject.getInt("index_position",
								-1);
			}
			if (intentPosition != -1) {
				pager.setCurrentItem(intentPosition, false);
			}
		}
		// Exibe o anúncio
		AdBannerLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Define o menu XML para o menu
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		// Exibe e oculta as ações de compartilhar, legendas e papel de parede se necessário
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem =
					menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem
					.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		// Deixa a Activity completar a construção do menu
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Exibe o anúncio
		AdBannerLoader.loadBanner(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Remove o receptor
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Trata a seleção do item da barra de ferramentas.
	 *
	 * @param item o item selecionado.
	 * @return verdade se o item foi tratado aqui.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Legenda on/off
		case R.id.captions:
			captionVisible = !captionVisible;
			{
				// Atualiza a legenda da foto atual com animação
				final int currIndex = pager.getCurrentItem();
				setCaptionAt(currIndex, captionVisible, true);
				// Atualiza a legenda dos demais fragmentos já criados
				for (int i = 0; i < adapter.getCount(); i++) {
					Fragment fragment = null;
					WeakReference<Fragment> fragmentRef =
							adapter.fragments.get(i);
					if (fragmentRef != null) {
						fragment = fragmentRef.get();
					}
					PhotoViewerFragment viewerFragment =
							(PhotoViewerFragment) fragment;
					if (i != currIndex
							&& viewerFragment != null) {
						viewerFragment.setCaptionVisible(
								captionVisible, false);
					}
				}
			}
			return true;
			// "Compartilhar"
		case R.id.share:
			Intent sharingIntent = createShareChooser(pager.getCurrentItem());
			if (sharingIntent != null) {
				startActivity(sharingIntent);
			}
			return true;
			// "Set as wallpaper"
		case R.id.set_as_wallpaper:
			requestWritePermission();
			return true;
			// Pass to super handler
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Atualiza a legenda da página indicada e da seguinte
		setCaptionAt(position, captionVisible, false);
		setCaptionAt(position + 1, captionVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Não tratado
	}

	@Override
	public void onPageSelected(int position) {
		pager.trackedPage = null;
		// Mostra a legenda
		setCaptionAt(position, captionVisible, false);
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int reqCode,
			String permissions[], int[] grantResults) {
		switch (reqCode) {
		case 0x02:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyWallpaper(pager.getCurrentItem());
			}
			break;
		default:
			super.onRequestPermissionsResult(reqCode, permissions,
					grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle instanceState) {
		if (instanceState != null) {
			captionVisible =
					instanceState
					.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(instanceState);
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionVisible);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Retorna o caminho para um ativo.
	 *
	 * @param photoIndex índice da foto para receber o caminho do ativo para.
	 * @return o caminho para o ativo.
	 */
	private String getPhotoAssetPath(int photoIndex) {
		String assetPath = "";
		String[] photoAssetPaths =
				getResources()
				.getStringArray(
						R.array.Photogallery_1588249086_d4e4de5f19_photo_files);
		if (photoIndex >= 0 && photoIndex < photoAssetPaths.length) {
			if (!"".equals(photoAssetPaths[photoIndex])) {
				assetPath =
						"Photogallery_1588249086_d4e4de5f19/"
								+ "gallery_3" + "/"
								+ photoAssetPaths[photoIndex];
			}
		}
		return assetPath;
	}

	/**
	 * Aplica a foto especificada como papel de parede.
	 *
	 * Em versões antigas do Android a imagem é definida diretamente pelo
	 * WallpaperManager; nas demais é usado o seletor "Definir como".
	 *
	 * @param photoIndex índice da foto para definir como papel de parede.
	 */
	private void applyWallpaper(int photoIndex) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperHelper.usesChooser() == false) {
				String photoAssetPath = getPhotoAssetPath(photoIndex);
				if (photoAssetPath != "") {
					// Define o papel de parede diretamente
					try {
						wallpaperPending = true;
						try (InputStream wallpaperStream =
								getResources()
								.getAssets()
								.open(photoAssetPath)) {
							WallpaperManager
							.getInstance(this)
							.setStream(
									wallpaperStream);
						}
						getActivityTitleForAnalytics();
					}
					catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(
								this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else {
				launchSetAs(photoIndex);
			}
		}
	}

	/**
	 * Aplica a foto especificada como papel de parede usando o seletor "Definir como".
	 *
	 * A foto é exportada para o armazenamento externo e registrada no MediaStore
	 * antes de abrir o seletor. Se nenhum aplicativo puder tratar o Intent, usa
	 * uma alternativa ou define o papel de parede diretamente.
	 *
	 * @param photoIndex índice da foto para definir como papel de parede.
	 */
	private void launchSetAs(int photoIndex) {
		if (wallpaperEnabled) {
			// Define o caminho do ativo para usar para carregar a imagem a ser exportada
			String photoAssetPath = getPhotoAssetPath(photoIndex);
			if (photoAssetPath != "") {
				Uri exportedImageUri = exportPhoto(photoIndex, wallpaperEnabled);
				Uri mediaTableUri =
						findOrInsertMediaUri(this,
								new File(exportedImageUri.getPath()));
				if (mediaTableUri != null) {
					Intent setAsIntent =
							new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(mediaTableUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent createChooserIntent =
							Intent.createChooser(setAsIntent,
									getString(R.string.set_as_chooser_title));
					createChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(createChooserIntent);
					}
					catch (ActivityNotFoundException anfEx) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.handleFallback(this);
						}
						else {
							try {
								if (photoAssetPath != "") {
									// Define o papel de parede diretamente
									try {
										wallpaperPending = true;
										try (InputStream wallpaperStream = getResources().getAssets().open(
												photoAssetPath)) {
											WallpaperManager.getInstance(this).setStream(wallpaperStream);
										}
										getActivityTitleForAnalytics();
									}
									catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this,
												R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npeEx) {
								// Ignorado
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Receptor do evento "WALLPAPER_CHANGED".
	 *
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}

	/**
	 * PagerAdapter que alimenta o PhotoViewPager com fragmentos de fotos e
	 * mantém referências fracas aos fragmentos criados.
	 */
	public final class PhotoPagerAdapter extends
	FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments =
				new HashMap<Integer, WeakReference<Fragment>>();

		/**
		 * Construtor.
		 *
		 * @param sfm SupportFragmentManager do FragmentActivity atual.
		 */
		public PhotoPagerAdapter(FragmentManager sfm) {
			super(sfm);
		}

		@Override
		public final void destroyItem(ViewGroup viewPager, int position,
				Object object) {
			super.destroyItem(viewPager, position, object);
			WeakReference<Fragment> fragmentRef = fragments.get(position);
			if (fragmentRef != null) {
				fragmentRef.clear();
			}
		}

		@Override
		public final int getCount() {
			// Obtém o número de fotos
			Resources res = getResources();
			return res
					.getStringArray(R.array.Photogallery_1588249086_d4e4de5f19_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Obtém os dados da foto a ser exibida
			Resources res = getResources();
			if (res != null) {
				String[] photoArray =
						res.getStringArray(R.array.Photogallery_1588249086_d4e4de5f19_photo_files);
				String[] photoTitles =
						res.getStringArray(R.array.Photogallery_1588249086_d4e4de5f19_photo_titles);
				String[] photoCaptions =
						res.getStringArray(R.array.Photogallery_1588249086_d4e4de5f19_photo_captions);
				if (photoArray != null && photoTitles != null
						&& photoCaptions != null) {
					return PhotoViewerFragment.newInstance(
							"Photogallery_1588249086_d4e4de5f19/"
									+ "gallery_3" + "/"
									+ photoArray[position], photoTitles[position], photoCaptions[position], captionVisible,
									imageCache);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup viewPager,
				int position) {
			Object fragmentObject = super.instantiateItem(viewPager,	position);
			if (fragmentObject != null) {
				PhotoViewerFragment newFragment =
						(PhotoViewerFragment) fragmentObject;
				WeakReference<Fragment> fragmentRef =
						fragments.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(newFragment));
			}
			return fragmentObject;
		}
	}
}
