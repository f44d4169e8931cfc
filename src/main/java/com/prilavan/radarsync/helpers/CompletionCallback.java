package com.prilavan.radarsync.helpers;

// Generic completion callback which supports passing a return value upon completion
public interface CompletionCallback<T> {
    /**
     * Called with the result once the operation has completed successfully.
     */
    public void onCompleted(T message);
    public void onFailed(String issueDescription);
}
