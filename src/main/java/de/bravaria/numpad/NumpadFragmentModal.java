/*
 * Shows a dial pad over a call. Each key press inserts its character at the cursor of the number
 * field, plays a short local DTMF tone and sends the same character to the active call through
 * CallController. onInitView wires every key to this fragment's onClick and onLongClick, which
 * route by view id. append is the single place that validates a character, edits the field and
 * sends DTMF. Tapping the outer container dismisses the pad, and the dismissal is passed on to the
 * host activity when that activity listens for it.
 */
package de.bravaria.numpad;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.bravaria.R;
import de.bravaria.core.mvvm.BaseFragment;
import de.bravaria.core.mvvm.BaseViewModel;
import de.bravaria.shared.call.CallController;
import de.bravaria.shared.call.CallManager;
import de.bravaria.utils.views.extensions.ExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

public class NumpadFragmentModal extends BaseFragment<ViewDataBinding, NumpadFragmentModal.DummyViewModel> implements
		View.OnClickListener, View.OnLongClickListener {
	private static final String START_CONFERENCE_DTMF = "*3";
	private EditText mNumbersText;
	/**
	 * Created in onInitView and shared by every key. Tones play on the DTMF audio stream at volume
	 * 70 on ToneGenerator's 0 to 100 scale.
	 */
	private ToneGenerator dtmfGenerator;

	@Override
	public void onInitView(ViewDataBinding viewDataBinding, Bundle savedInstanceState) {

	}

	/**
	 * The fragment is first removed from the manager and then shown. An exception from either step
	 * is printed and swallowed, so the caller never sees a failed show.
	 */
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		try {
			fragmentManager.beginTransaction().remove(this).commit();
			super.show(fragmentManager, tag);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public Function0<DummyViewModel> getViewModelFactory() {
		return () -> new DummyViewModel();
	}

	@Override
	public Koin getKoin() {
		return GlobalContext.INSTANCE.get();
	}

	/**
	 * All view setup happens in this overload; the binding overload above is empty. Every key gets
	 * this fragment as click listener plus the shared click animation, and only 0 and the clear
	 * key also get long-press handling.
	 */
	@Override
	public void onInitView(View view, Bundle savedInstanceState) {
		mNumbersText = view.findViewById(R.id.etNumpadNumbers);
		mNumbersText.setSelected(true);
		mNumbersText.setOnClickListener(this);
		mNumbersText.setShowSoftInputOnFocus(false);

		// Click events for background
		RelativeLayout rlMainContainer = view.findViewById(R.id.rlMainContainer);
		LinearLayout llNumpad1 = view.findViewById(R.id.llNumpad1);
		LinearLayout llNumpad2 = view.findViewById(R.id.llNumpad2);
		LinearLayout llNumpad3 = view.findViewById(R.id.llNumpad3);
		LinearLayout llNumpad4 = view.findViewById(R.id.llNumpad4);
		LinearLayout llNumpad5 = view.findViewById(R.id.llNumpad5);
		LinearLayout llNumpad6 = view.findViewById(R.id.llNumpad6);
		LinearLayout llNumpad7 = view.findViewById(R.id.llNumpad7);
		LinearLayout llNumpad8 = view.findViewById(R.id.llNumpad8);
		LinearLayout llNumpad9 = view.findViewById(R.id.llNumpad9);
		LinearLayout llNumpad0 = view.findViewById(R.id.llNumpad0);
		LinearLayout nllNumpadStar = view.findViewById(R.id.llNumpadStar);
		LinearLayout llNumpadHash = view.findViewById(R.id.llNumpadHash);
		View rlNumpadNumbersContainer = view.findViewById(R.id.rlNumpadNumbersContainer);
		View tlNumpad = view.findViewById(R.id.tlNumpad);

		// Add click events
		rlMainContainer.setOnClickListener(this);
		// The number bar and the key table take their own taps and have no case in onClick. As a
		// result, only a tap on the bare outer container reaches the dismiss case.
		rlNumpadNumbersContainer.setOnClickListener(this);
		tlNumpad.setOnClickListener(this);
		llNumpad1.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad1);
		llNumpad2.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad2);
		llNumpad3.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad3);
		llNumpad4.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad4);
		llNumpad5.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad5);
		llNumpad6.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad6);
		llNumpad7.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad7);
		llNumpad8.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad8);
		llNumpad9.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad9);
		llNumpad0.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpad0);
		llNumpad0.setOnLongClickListener(this);
		nllNumpadStar.setOnClickListener(this);
		ExtensionsKt.animateClick(nllNumpadStar);
		llNumpadHash.setOnClickListener(this);
		ExtensionsKt.animateClick(llNumpadHash);
		View ivNumpadClear = view.findViewById(R.id.ivNumpadClear);
		ivNumpadClear.setOnClickListener(this);
		ExtensionsKt.animateClick(ivNumpadClear);
		ivNumpadClear.setOnLongClickListener(this);

		// Create local ToneGenerator for DMTF playback on click
		dtmfGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 70);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A transparent window background lets the layout draw its own backdrop instead of the
		// dialog's default one. getDialog() is null when the fragment is not shown as a dialog,
		// hence the checks.
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	@Override
	public void onClick(View v) {
		boolean dismiss = false;
		switch (v.getId()) {
			case R.id.etNumpadNumbers:
				mNumbersText.setCursorVisible(true);
				break;

			// Deletes the one character before the cursor, and no DTMF is sent for a deletion. For
			// "123" with the cursor at 3, the cursor is hidden and "12" remains. With the cursor
			// at 1 the text becomes "23", and at 0 nothing changes.
			case R.id.ivNumpadClear:
				int iEditTextLength = mNumbersText.getText().length();
				if (iEditTextLength > 0) {
					int cursorPosition = mNumbersText.getSelectionStart();

					// Hide cursor if it's going to be deleted
					if (cursorPosition == iEditTextLength)
						mNumbersText.setCursorVisible(false);

					if (cursorPosition != 0)
						mNumbersText.getText().delete(cursorPosition - 1, cursorPosition);
				}
				break;

			case R.id.llNumpad1:
				appendAndGetDigit(R.string.number_one, ToneGenerator.TONE_DTMF_1);
				break;

			case R.id.llNumpad2:
				appendAndGetDigit(R.string.number_two, ToneGenerator.TONE_DTMF_2);
				break;

			case R.id.llNumpad3:
				appendAndGetDigit(R.string.number_three, ToneGenerator.TONE_DTMF_3);
				break;

			case R.id.llNumpad4:
				appendAndGetDigit(R.string.number_four, ToneGenerator.TONE_DTMF_4);
				break;

			case R.id.llNumpad5:
				appendAndGetDigit(R.string.number_five, ToneGenerator.TONE_DTMF_5);
				break;

			case R.id.llNumpad6:
				appendAndGetDigit(R.string.number_six, ToneGenerator.TONE_DTMF_6);
				break;

			case R.id.llNumpad7:
				appendAndGetDigit(R.string.number_seven, ToneGenerator.TONE_DTMF_7);
				break;

			case R.id.llNumpad8:
				appendAndGetDigit(R.string.number_eight, ToneGenerator.TONE_DTMF_8);
				break;

			case R.id.llNumpad9:
				appendAndGetDigit(R.string.number_nine, ToneGenerator.TONE_DTMF_9);
				break;

			case R.id.llNumpad0:
				appendAndGetDigit(R.string.number_zero, ToneGenerator.TONE_DTMF_0);
				break;

			case R.id.llNumpadStar:
				appendAndGetDigit(R.string.star, ToneGenerator.TONE_DTMF_S);
				break;

			case R.id.llNumpadHash:
				appendAndGetDigit(R.string.hashtag, ToneGenerator.TONE_DTMF_P);
				break;

			case R.id.rlMainContainer:
				dismiss = true;
				break;
		}

		if (dismiss) {
			dismiss();
		}
	}

	/**
	 * Adds String digit through param Int resId to EditText mNumbersText
	 *
	 * @param resId    int representing a valid digit's ID such as R.string.number_zero
	 * @param toneType Int representing a valid tone type such as ToneGenerator.TONE_DTMF_0
	 * @return digit String representing added digit
	 */
	private String appendAndGetDigit(int resId, int toneType) {
		// append may reject the string, yet the tone below still plays. The returned digit is the
		// resolved resource string, whether or not it was inserted.
		append(getString(resId));

		// Resolve the digit string to return
		String digit = getString(resId);

		// Start to play a local DTMF tone
		dtmfGenerator.startTone(toneType, 300);

		return digit;
	}

	/**
	 * Middle man for addition of new numbers to EditText mNumbersText.
	 * If two conditions are true it will be added:
	 * 1) appendString must contain only 1 character
	 * 2) appendString must contain a valid dial character
	 * <p>
	 * After checks are passed the appendString will be added to mNumbersText at the position
	 * specified by the cursor and sent as DTMF to the active call.
	 *
	 * @param appendString To append it must be of length 1 and a valid dial character
	 */
	private void append(String appendString) {
		// Rejects null, any string that is not exactly one character, and characters outside 0-9,
		// *, # and +, before the field or the call is touched.
		if (appendString == null) return;
		if (!(appendString.length() == 1)) return;

		final String dialable = "0123456789*#+";
		if (dialable.indexOf(appendString.charAt(0)) < 0) return;

		// The character goes in at the cursor, not always at the end. For "12" with the cursor at
		// 1, entering 5 gives "152". With the cursor at 2, the cursor is hidden and the result is
		// "125".
		int length = mNumbersText.getText().length();
		int position = mNumbersText.getSelectionStart();

		// Hide cursor if it is appended at the end of numbers EditText
		if (position == length) mNumbersText.setCursorVisible(false);

		// Append new string at cursor's position
		mNumbersText.getText().insert(position, appendString);

		// DTMF is sent only after the local insert. The lambda returns Unit.INSTANCE because it
		// implements a Kotlin function type that must yield a value.
		CallController.INSTANCE.withCallManager((CallManager callManager) -> {
			callManager.dialDTMF(appendString);
			return Unit.INSTANCE;
		});
	}

	/**
	 * True when the last '*' is followed by one or more characters that are all '3'. "12*3" and
	 * "*33" give true, while "*", "3*" and "*34" give false.
	 */
	private boolean hasEnteredStartConferenceSequence() {
		String mDialString = mNumbersText.getText().toString();
		if (mDialString.length() < 2)
			return false;
		int index = mDialString.lastIndexOf('*');
		if (index == -1 || index == mDialString.length() - 1)
			return false;
		for (int i = index + 1; i < mDialString.length(); i++) {
			if (mDialString.charAt(i) != '3')
				return false;
		}
		return true;
	}

	/**
	 * Returning true consumes the long press, so the ordinary click for the same key does not also
	 * fire. The plus sign goes through append, so it is inserted at the cursor and sent as DTMF,
	 * but no local tone plays.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.ivNumpadClear:
				mNumbersText.setText("");
				mNumbersText.setCursorVisible(false);
				return true;

			case R.id.llNumpad0:
				append(getString(R.string.plus_sign));
				return true;
		}
		return false;
	}

	public static NumpadFragmentModal newInstance() {
		return new NumpadFragmentModal();
	}

	/**
	 * Each resume reapplies the transparent window background and the frameless style before the
	 * base class resumes.
	 */
	@Override
	public void onResume() {
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
		super.onResume();
	}

	/**
	 * Forwarded to the host activity only when it implements DialogInterface.OnDismissListener,
	 * after the base class has handled the dismissal.
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		FragmentActivity hostActivity = getActivity();
		if (hostActivity instanceof DialogInterface.OnDismissListener) ((DialogInterface.OnDismissListener) hostActivity).onDismiss(dialogInterface);
	}

	/**
	 * An empty view model, and getViewModelFactory creates a new one on each call. As a non-static
	 * inner class, each instance holds a reference to this fragment.
	 */
	public class DummyViewModel extends BaseViewModel {
		public DummyViewModel() {
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_numpad_modal;
	}

	@Override
	public boolean isDialog() {
		return false;
	}
}
