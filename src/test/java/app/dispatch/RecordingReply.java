/*
 * Keeps every answer in arrival order in a single list that tests compare as a whole. A success
 * with null still adds an element, so two null successes count as two answers.
 */
package app.dispatch;

import channel.ReplyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// A reply from Dart's side that records each answer: a result, or [code, message, details].
final class RecordingReply implements ReplyCallback {
    final List<Object> answers = new ArrayList<>();

    @Override
    public void success(Object result) {
        answers.add(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        answers.add(Arrays.asList(code, message, details));
    }
}
