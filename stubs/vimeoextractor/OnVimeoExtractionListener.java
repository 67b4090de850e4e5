// Small replacement for the vimeoextractor library (not served by the registries here): the
// callbacks of a fetch, called on the fetching thread.
package vimeoextractor;

public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
