#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this unpacks
each AAR that copy-dependencies put in target/aars, puts its classes into target/classes, links
the app's and the libraries' resources with aapt 1 into R.java (for the app and every library
package) and a resource apk, and writes the test_config.properties that points Robolectric at them.
Usage: resources.py <project dir> <framework-res.apk>"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, framework = sys.argv[1], sys.argv[2]
target = os.path.join(base, 'target')
classes, unpacked = os.path.join(target, 'classes'), os.path.join(target, 'aar')
os.makedirs(classes, exist_ok=True)

packages, res_dirs, id_refs = [], [], set()
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    out = os.path.join(unpacked, os.path.basename(aar)[:-4])
    if not os.path.isdir(out) or os.path.getmtime(out) < os.path.getmtime(aar):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
        # aapt 1 refuses a few forms that newer library resources use: rewrite them in the copy.
        for xml in glob.glob(os.path.join(out, 'res', 'values*', '*.xml')):
            text = open(xml, encoding='utf-8').read()
            text = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r'<attr \1', text)
            open(xml, 'w', encoding='utf-8').write(text)
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    if os.path.isdir(os.path.join(out, 'res')):
        res_dirs.append(os.path.join(out, 'res'))
        for xml in glob.glob(os.path.join(out, 'res', '*', '*.xml')):
            id_refs.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(xml, encoding='utf-8').read()))

# Library layouts that name an id before declaring it: declare each such id once.
ids = os.path.join(target, 'aar-ids', 'values')
os.makedirs(ids, exist_ok=True)
with open(os.path.join(ids, 'ids.xml'), 'w') as f:
    f.write('<resources>\n%s</resources>\n' % ''.join('  <item type="id" name="%s"/>\n' % i for i in sorted(id_refs)))

r_dir, apk = os.path.join(target, 'generated-sources', 'r'), os.path.join(target, 'resources.ap_')
os.makedirs(r_dir, exist_ok=True)
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
           '-J', r_dir, '-F', apk, '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs + [os.path.dirname(ids)]:
    command += ['-S', res]
extra = sorted(set(p for p in packages if p != 'com.teltevel.sociodownloader'))
command += ['--extra-packages', ':'.join(extra)]
subprocess.run(command, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\n'
            'android_resource_apk=%s\nandroid_custom_package=com.teltevel.sociodownloader\n'
            % (manifest, os.path.join(base, 'src', 'main', 'res'),
               os.path.join(base, 'src', 'main', 'assets'), apk))
