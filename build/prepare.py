#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the AARs that maven-dependency-plugin copied into target/aar (classes into target/classes,
test-only AARs into target/test-classes), rewrites their res/ for Debian's aapt (Android 10, while
the AARs were written for aapt2), runs aapt over the app's res/ and theirs to make R and the
resources APK, writes and compiles an R for each other package (its inner classes extend the app's R), and
writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP_PACKAGE = "com.evrofen"
EXTRA_PACKAGES = ["com.example.apielib"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        jars = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
        for name in jars:
            tmp = os.path.join(T, "aar-tmp.jar")
            with open(tmp, "wb") as f:
                f.write(z.read(name))
            with zipfile.ZipFile(tmp) as j:
                for entry in j.namelist():
                    if entry.endswith("/") or (entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")):
                        continue
                    j.extract(entry, dest)
            os.remove(tmp)


def patch_res(res):
    """The rewrites that let Android 10's aapt read resources written for aapt2."""
    for path in glob.glob(os.path.join(res, "**", "*.xml"), recursive=True):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = text
        if os.sep + "values" in path:
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="dimension" name="(android:translation[XYZ])"/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<attr name="android:lStar"\s*/>', "", new)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def main():
    main_aars = sorted(glob.glob(os.path.join(T, "aar", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, "aar", "all", "*.aar"))) if os.path.basename(a) not in main_names]
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    for aar in main_aars:
        unpack_classes(aar, classes)
    for aar in test_aars:
        unpack_classes(aar, test_classes)

    res_root = os.path.join(T, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    res_dirs, packages = [], set(EXTRA_PACKAGES)
    for aar in main_aars + test_aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.add(re.search(r'package="([^"]+)"', manifest).group(1))
            members = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if not members:
                continue
            dest = os.path.join(res_root, name)
            z.extractall(dest, members)
        patch_res(os.path.join(dest, "res"))
        res_dirs.append(os.path.join(dest, "res"))

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "-F", os.path.join(T, "resources.apk"), "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    subprocess.run(cmd, check=True)

    r_path = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    with open(r_path, encoding="utf-8") as f:
        r = f.read()
    r = r.replace("public static final class", "public static class")
    # core reads this one under its aapt2 name; the value is the same index as ColorStateListItem_lStar.
    r = re.sub(r"(\n(\s*)public static int ColorStateListItem_lStar\s*=\s*(\d+);)",
               r"\1\n\2public static int ColorStateListItem_android_lStar=\3;", r)
    with open(r_path, "w", encoding="utf-8") as f:
        f.write(r)
    inner = re.findall(r"public static class (\w+) \{", r)
    packages.discard(APP_PACKAGE)
    for pkg in sorted(packages):
        body = "".join(f"    public static class {c} extends {APP_PACKAGE}.R.{c} {{}}\n" for c in inner)
        path = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w", encoding="utf-8") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n{body}}}\n")

    # R goes in as classes: Kotlin does not see nested library classes in a package that also has Java sources.
    r_sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "--release", "8", "-d", classes] + r_sources, check=True)

    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={os.path.join(T, 'resources.apk')}\n"
                f"android_merged_manifest={os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
