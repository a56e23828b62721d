#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run by pom.xml in generate-sources.

Unpacks each AAR that copy-dependencies put in target/android/aars: its classes (classes.jar and
libs/*.jar) go into target/classes, its res/ and assets/ to aapt. Then one aapt run writes the R
classes and target/android/resources.apk, and Robolectric is told where to find them.
usage: android.py TARGET_DIR SRC_MAIN_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target, main = sys.argv[1], sys.argv[2]
work = os.path.join(target, "android")
classes = os.path.join(target, "classes")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R class is checked in with fixed numbers (pinned in res/values/public.xml).
CHECKED_IN_R = {"androidx.cardview", "androidx.recyclerview", "com.jalnotia.genericalertdialog"}
# Library packages of the project itself, which share the app's resources.
OWN_PACKAGES = ["de.bravaria.shared", "com.galtezo.core.recyclerview"]

res_dirs, packages, ids = [], [], set()
assets = os.path.join(work, "assets")
shutil.rmtree(assets, ignore_errors=True)
os.makedirs(assets)
for aar in sorted(glob.glob(os.path.join(work, "aars", "*.aar"))):
    out = os.path.join(work, "aar", os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith((".kotlin_module", "services/"))
                                       or "/services/" in n])
    if os.path.isdir(os.path.join(out, "assets")):
        shutil.copytree(os.path.join(out, "assets"), assets, dirs_exist_ok=True)
    res = os.path.join(out, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    # aapt 1 reads neither aapt2's short id form nor a format on an android: attribute.
    for xml in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(xml, encoding="utf-8").read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', fixed)
        fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', fixed)
        if fixed != text:
            open(xml, "w", encoding="utf-8").write(fixed)
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', text))
    res_dirs.append(res)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
    if package not in CHECKED_IN_R and package not in packages:
        packages.append(package)

# Forward @id/ references inside the AARs are met by declaring every @+id once.
extra = os.path.join(work, "extra-ids", "values")
os.makedirs(extra, exist_ok=True)
with open(os.path.join(extra, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")

gen = os.path.join(target, "generated-sources", "aapt")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = os.path.join(work, "resources.apk")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(main, "AndroidManifest.xml"),
       "-I", FRAMEWORK, "-S", os.path.join(main, "res")]
for r in res_dirs + [os.path.dirname(extra)]:
    cmd += ["-S", r]
cmd += ["-A", assets, "--extra-packages", ":".join(packages + OWN_PACKAGES), "-J", gen, "-F", apk]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=de.bravaria\n"
            % (os.path.abspath(apk), os.path.abspath(os.path.join(main, "AndroidManifest.xml"))))
