/*
 * Lets the user take or pick a photo, add a phone number and details, and share the image through
 * Utility.shareImage. Tapping the picture opens a chooser dialog built in configureTitle. The
 * camera or gallery result comes back through onActivityResult, which stores the image's Uri in
 * imagePath and shows a thumbnail. Submit does nothing until imagePath is set; after that it asks
 * for confirmation, then shares and logs an analytics event. Reset clears the text fields, the Uri
 * and the thumbnail.
 */
package com.alrilix.framework.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.application.AppConstant;
import com.alrilix.framework.ui.BaseActivity;
import com.alrilix.framework.ui.RootActivity;
import com.alrilix.framework.util.Utility;

public class FragmentConnectSharePhoto extends Fragment {

	private View container = null;

	private AlertDialog alertSelectImage = null;
	private TextView screenInfoTextView;
	private ImageView imageToShareImageView;
	private EditText shareDetailEditText, sharePhoneEditText;
	private View submitView, resetView;

	/**
	 * Set by setThumbnail and cleared by reset; performSubmitClick treats null as no image chosen.
	 */
	private Uri imagePath = null;

	public static FragmentConnectSharePhoto newInstance() {
		FragmentConnectSharePhoto fragment = new FragmentConnectSharePhoto();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup groupContainer, Bundle savedInstanceState) {

		container = inflater.inflate(R.layout.fragment_sharephoto,
				groupContainer, false);

		screenInfoTextView = (TextView) container.findViewById(R.id.SHARE_info);
		imageToShareImageView = ((ImageView) container
				.findViewById(R.id.SHARE_picture));
		shareDetailEditText = (EditText) container
				.findViewById(R.id.SHARE_detail);
		sharePhoneEditText = (EditText) container.findViewById(R.id.SHARE_phone);
		submitView = container.findViewById(R.id.SHARE_summit);
		resetView = container.findViewById(R.id.SHARE_Reset);

		// The info string is a format resource filled with the app's name.
		screenInfoTextView.setText(getString(R.string.Text_SharePictureInfo,
				getString(R.string.app_name)));

		configureTitle();
		updateView();

		return container;
	}

	protected void updateView() {
		submitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performSubmitClick();
			}
		});
		resetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmReset();
			}
		});
	}

	private void configureTitle() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.hint_Title);
		// -1 means no item starts selected. Item positions must match the switch below, with 0 for
		// camera and 1 for gallery; any other position only dismisses the dialog.
		builder.setSingleChoiceItems(R.array.connect_share_image, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							startCameraForPic();
							break;
						case 1:
							startGalleryForPic();
							break;
						}
						((Dialog) dialog).dismiss();
					}
				});
		// Built once per view and shown again on each tap of the picture.
		alertSelectImage = builder.create();
		imageToShareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertSelectImage.show();
			}
		});
	}

	protected void setThumbnail(Uri selectedImageUri) {
		// The Uri is stored before decoding, so if decoding throws, submit still has an image path
		// even though no thumbnail appears.
		imagePath = selectedImageUri;
		try {
			 imageToShareImageView.setImageBitmap(Utility.decodeUri(selectedImageUri, getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void startCameraForPic() {
		Intent pictureActionIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// No output Uri is supplied, so the camera returns only a small bitmap in the "data"
		// extra, which onActivityResult reads.
		startActivityForResult(pictureActionIntent, AppConstant.RequestCode_SelectImage_Camera);
	}

	protected void startGalleryForPic() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(galleryIntent, AppConstant.RequestCode_SelectImage_Gallery);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code tells the two sources apart; any other code, or a result other than
		// RESULT_OK, leaves the current image unchanged.
		switch (requestCode) {
		case AppConstant.RequestCode_SelectImage_Camera:
			if (resultCode == BaseActivity.RESULT_OK) {

				// The camera gives a bitmap rather than a Uri, so it is saved to the media store
				// to get a content Uri that the share step can use.
				Bitmap photo = (Bitmap) data.getExtras().get("data");

				// null when the media store refuses the bitmap
				String savedUri = MediaStore.Images.Media
								.insertImage(getActivity().getContentResolver(),
										photo, "title", null);

				if (savedUri != null)
					setThumbnail(Uri.parse(savedUri));
			}
			break;
		case AppConstant.RequestCode_SelectImage_Gallery:
			if (resultCode == BaseActivity.RESULT_OK) {
				// The gallery returns the picked image's content Uri directly in the result
				// intent.
				setThumbnail(data.getData());
			}
			break;

		default:
			break;
		}
	}

	protected void notifyForSubmit(final Uri path) {

		((BaseActivity) getActivity()).showAlertConfirmationMessage(
				getString(R.string.Text_send),
				getString(R.string.EMAIL_confirm_send),
				getString(R.string.Text_send), null, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shares the Uri that was passed in when submit was pressed, together with
						// the text the fields hold at confirmation time.
						Utility.shareImage(getActivity(),
								path,
								sharePhoneEditText.getText().toString(),
								shareDetailEditText.getText().toString());
						((RootActivity) getActivity()).setEventTracker(R.string.GA_EventCategory_Contact,R.string.GA_EventAction_PhotoShare,R.string.GA_EventLable_Blank);
					}
				});
	}

	protected void confirmReset() {

		((BaseActivity) getActivity()).showAlertConfirmationMessage(
				getString(R.string.Text_Reset),
				getString(R.string.SMS_confirm_reset),
				getString(R.string.Text_Reset), getString(R.string.dialog_Cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						sharePhoneEditText.setText("");
						shareDetailEditText.setText("");
						imagePath = null;
						// A null drawable removes the thumbnail, so the view matches the cleared
						// imagePath.
						imageToShareImageView.setImageDrawable(null);
					}
				});
	}

	protected void performSubmitClick() {
		// Unlike the text forms, no field is validated and no prompt is shown; with no image the
		// tap is ignored.
		if (imagePath != null) {
			notifyForSubmit(imagePath);
		}
	}
}
