/*
 * Composes an SMS from a title chosen from a fixed list and a free-text message, and sends it
 * through Utility.sendSms. Tapping the title area opens a single-choice dialog that writes the
 * chosen title's text into titleEditText and its list position into that field's tag. Submit
 * checks that both fields are non-empty, then sends the title's position rather than its text,
 * along with the message, and logs an analytics event. Reset asks for confirmation before clearing
 * both fields.
 */
package com.alrilix.framework.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.BaseActivity;
import com.alrilix.framework.ui.RootActivity;
import com.alrilix.framework.util.Utility;

public class FragmentConnectSms extends Fragment {

	private View container = null;
	private View submit, reset;
	private EditText titleEditText;
	private EditText messageEditText;
	/**
	 * Built once in configureTitle and shown each time the title area is tapped.
	 */
	private AlertDialog alertSmsTitle = null;

	public static FragmentConnectSms newInstance() {
		FragmentConnectSms fragment = new FragmentConnectSms();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer,
			Bundle savedInstanceState) {

		container = inflater.inflate(R.layout.fragment_sms, groupContainer,
				false);


		messageEditText = (EditText) container.findViewById(R.id.SMS_message);
		titleEditText = (EditText) container.findViewById(R.id.SMS_title);
		submit = container.findViewById(R.id.SMS_summit);
		reset = container.findViewById(R.id.SMS_Reset);

		configureTitle();
		updateView();

		return container;
	}

	private void configureTitle() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.hint_Title);
		builder.setSingleChoiceItems(R.array.connect_message_title, -1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The array is read with the same resource id as the dialog items, so
						// index which matches the row that was tapped.
						titleEditText
								.setText(getResources()
										.getStringArray(
												R.array.connect_message_title)[which]);
						// Keeps the position as an Integer for performSubmitClick; for example,
						// picking the third title stores 2.
						titleEditText.setTag(which);
						((Dialog) dialog).dismiss();
					}
				});
		alertSmsTitle = builder.create();
		// A separate clickable view opens the dialog, so the title normally comes from the list.
		container.findViewById(R.id.SMS_title_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertSmsTitle.show();
			}
		});
	}

	protected void updateView() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				performSubmitClick();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmReset();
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
						// The tag is not cleared, so it keeps the previous choice until a new
						// title is picked.
						titleEditText.setText("");
						messageEditText.setText("");
					}
				});
	}

	protected void performSubmitClick() {
		// The && short-circuits, so the message is checked only after the title passes.
		if (checkFieldForSubmission(titleEditText,
				getString(R.string.hint_Title))
				&& checkFieldForSubmission(messageEditText,
						getString(R.string.hint_MessageBody))) {
			// The tag is cast to Integer and turned into text, so the third title is sent as "2".
			// Only the title dialog sets this tag.
			Utility.sendSms(getActivity(), ((Integer)titleEditText
					.getTag()).toString(), messageEditText.getText().toString());
			((RootActivity) getActivity()).setEventTracker(R.string.GA_EventCategory_Contact,R.string.GA_EventAction_SMS,R.string.GA_EventLable_Blank);
		}
	}

	private boolean checkFieldForSubmission(final EditText editText,
			String field) {
		String text = editText.getText().toString();
		boolean isValid = false;
		// An empty field gives an empty string here; whitespace-only text still passes as filled.
		if (text == null || text.equals("")) {
			((BaseActivity) getActivity()).showAlertConfirmationMessage(
					getString(R.string.dialog_PleaseNote),
					getString(R.string.dialog_Message_PleaseEnter, field),
					getString(R.string.dialog_ok), null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							editText.requestFocus();
						}
					});
		} else {
			isValid = true;
		}
		return isValid;
	}

}
