/*
 * Bridges a TranslationView and the platform view-translation API. sendTranslationRequests turns
 * the text list of each requested id into one newline-joined ViewTranslationRequest and passes it
 * to the consumer. applyResponses reads the translated text from each response and hands it to
 * that state's set-text transformer. applyResponsesOnUiThread runs this second step on the main
 * thread, and only on API level 31 or newer.
 */
package com.lanbetec.photovideoalbum;

import android.os.Build;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

import java.util.List;
import java.util.function.Consumer;

public final class ViewTranslationHelper {
    public static final ViewTranslationHelper instance = new ViewTranslationHelper();

    public static void applyResponses(final TranslationView translationView, LongSparseArray longSparseArray) {
        int i = 0;
        while (i < longSparseArray.size()) {
            int i2 = i + 1;
            final long keyAt = longSparseArray.keyAt(i);
            ViewTranslationResponse viewTranslationResponse = (ViewTranslationResponse) longSparseArray.get(keyAt);
            if (viewTranslationResponse != null) {
                // Responses without a text value, or with null text, change nothing.
                TranslationResponseValue value = ViewTranslationCompat.getTextValue(viewTranslationResponse);
                if (value != null) {
                    final CharSequence text = value.getText();
                    if (text != null) {
                        int[] ids = TranslationView.ids;
                        // The long key is narrowed to int to index the states, and ids whose state
                        // or data is missing are skipped.
                        ViewTranslationState viewTranslationState = (ViewTranslationState) translationView.getStates().get((int) keyAt);
                        if (viewTranslationState != null) {
                            TranslationData translationData = viewTranslationState.data;
                            if (translationData != null) {
                                TranslationKey translationKey = TranslationKeys.setTextAction;
                                Object obj = translationData.config.values.get(translationKey);
                                if (obj == null) {
                                    obj = null;
                                }
                                TranslationValue translationValue = (TranslationValue) obj;
                                if (translationValue != null) {
                                    Transformer transformer = (Transformer) translationValue.action;
                                    if (transformer != null) {
                                        // Wraps the translated string in a TranslationText with
                                        // its other three fields null and passes it to the
                                        // setTextAction transformer.
                                        Boolean bool = (Boolean) transformer.transform(new TranslationText(text.toString(), null, null, null));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            i = i2;
        }
    }

    public final void sendTranslationRequests(TranslationView translationView, long[] jArr, int[] iArr, Consumer<ViewTranslationRequest> consumer) {
        for (long j : jArr) {
            int[] ids = TranslationView.ids;
            // Uses the same int narrowing as applyResponses.
            ViewTranslationState viewTranslationState = (ViewTranslationState) translationView.getStates().get((int) j);
            if (viewTranslationState != null) {
                TranslationData translationData = viewTranslationState.data;
                if (translationData != null) {
                    ViewTranslationCompat.checkAvailable();
                    // The request is keyed by the view's autofill id and the data's id.
                    ViewTranslationRequest.Builder builder = ViewTranslationCompat.createRequestBuilder(translationView.view.getAutofillId(), translationData.id);
                    TranslationKey translationKey = TextTranslationKeys.text;
                    Object obj = translationData.config.values.get(translationKey);
                    if (obj == null) {
                        obj = null;
                    }
                    List list = (List) obj;
                    String joined;
                    if (list != null) {
                        // Several lines go into one request, separated by newlines; for example,
                        // the list Hi, Bye becomes Hi, a newline, then Bye.
                        joined = CloseableUtils.join("\n", list);
                    } else {
                        joined = null;
                    }
                    // States with no text list send no request, so the consumer may get fewer
                    // requests than there are ids.
                    if (joined != null) {
                        ViewTranslationCompat.setTextValue(builder, TranslationRequestValue.forText(new TranslationText(joined, null, null, null)));
                        consumer.accept(builder.build());
                    }
                }
            }
        }
    }

    public final void applyResponsesOnUiThread(final TranslationView translationView, final LongSparseArray<ViewTranslationResponse> longSparseArray) {
        // ViewTranslationResponse and its values exist from API level 31, so on older releases
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= 31) {
            // Runs inline when already on the main thread; otherwise it posts to the view, and the
            // posted task reads the same array later rather than a copy.
            if (Intrinsics.areEqual(Looper.getMainLooper().getThread(), Thread.currentThread())) {
                applyResponses(translationView, longSparseArray);
            } else {
                translationView.view.post(new Runnable() {
                    @Override
                    public final void run() {
                        ViewTranslationHelper.applyResponses(translationView, longSparseArray);
                    }
                });
            }
        }
    }
}
