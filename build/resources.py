#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
compiles src/main/res with theirs through Debian's aapt (v1), writes the R classes of the app, of the
project's other R packages and of each AAR, and tells Robolectric where the compiled resources are."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
APP_PACKAGE = "uni.runshisoft.UNI91CC639"
# R packages the project's own code uses besides the app's
PROJECT_PACKAGES = ["com.drabefen.base.sdk", "com.drabefen.webview", "com.evlevia.rshstmodule"]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# AARs whose classes still use android.support.*: rewritten by the jetifier before they are unpacked
JETIFY = ("refresh-",)


def unpack(aar_dir, classes_dir):
    """Unzips each AAR and puts its classes.jar and libs/*.jar into classes_dir; returns the unpacked dirs."""
    out = []
    for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar"))):
        dest = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            fix_res(os.path.join(dest, "res"))
        os.makedirs(classes_dir, exist_ok=True)
        for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if name.endswith(".class") and not name.startswith("META-INF/"):
                            z.extract(name, classes_dir)
        out.append(dest)
    return out


def jetify(aar_dir, classpath):
    """Runs build/Jetify.java (class path: the jetifier) on the JETIFY AARs not unpacked yet."""
    aars = [aar for aar in sorted(glob.glob(os.path.join(aar_dir, "*.aar")))
            if os.path.basename(aar).startswith(JETIFY)
            and not os.path.isdir(os.path.join(TARGET, "aar", os.path.basename(aar)[:-4]))]
    if aars:
        subprocess.run(["java", "-cp", classpath, os.path.join(ROOT, "build", "Jetify.java")] + aars, check=True)


def fix_res(res):
    """Rewrites the aapt2-only constructs that aapt v1 rejects."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")) + glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", new)
        new = new.replace('"@id/', '"@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def package_of(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def read_symbols(path):
    """R.txt lines: '<java type> <res type> <name> <value>' -> {(res type, name): (java type, value)}"""
    symbols = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, keys, symbols, out_dir):
    types = {}
    for key in keys:
        if key in symbols:
            types.setdefault(key[0], []).append(key[1])
    lines = ["package %s;" % package, "", "public final class R {"]
    for res_type in sorted(types):
        lines.append("    public static final class %s {" % res_type)
        for name in sorted(types[res_type]):
            java_type, value = symbols[(res_type, name)]
            if java_type == "int[]":
                value = value.replace("{", "{ ").replace("}", " }")
            lines.append("        public static final %s %s = %s;" % (java_type, name, value))
        lines.append("    }")
    lines.append("}")
    path = os.path.join(out_dir, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


def main():
    jetify(os.path.join(TARGET, "aars", "main"), sys.argv[2])
    main_aars = unpack(os.path.join(TARGET, "aars", "main"), os.path.join(TARGET, "classes"))
    unpack(os.path.join(TARGET, "aars", "test"), os.path.join(TARGET, "test-classes"))

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    symbols_dir = os.path.join(TARGET, "r-symbols")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    os.makedirs(symbols_dir, exist_ok=True)
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(TARGET, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
               "-S", os.path.join(ROOT, "src", "main", "res")]
    for aar in main_aars:
        if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
            command += ["-S", os.path.join(aar, "res")]
    command += ["-J", symbols_dir, "--output-text-symbols", symbols_dir, "-F", apk]
    subprocess.run(command, check=True)

    symbols = read_symbols(os.path.join(symbols_dir, "R.txt"))
    for package in [APP_PACKAGE] + PROJECT_PACKAGES:
        write_r(package, symbols.keys(), symbols, r_dir)
    for aar in main_aars:
        r_txt = os.path.join(aar, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt):
            write_r(package_of(os.path.join(aar, "AndroidManifest.xml")), read_symbols(r_txt).keys(), symbols, r_dir)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
