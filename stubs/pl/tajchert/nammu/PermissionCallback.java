// Small replacement for Nammu (pl.tajchert:nammu, not served by the registries here): the answer
// to one permission request.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
