#!/usr/bin/env python3
"""Android build step for a plain-Maven project (run by exec-maven-plugin in generate-sources).

Inputs (made by maven-dependency-plugin:copy-dependencies just before):
  target/aar-files/main/*.aar   AARs in compile/runtime scope
  target/aar-files/test/*.aar   AARs in test scope only
What it does:
  1. unzips every AAR into target/aars/{main,test}/<name>/
  2. extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main) or
     target/test-classes (test), so javac, kotlinc and surefire see them
  3. rewrites the AAR res/ that Debian's aapt (aapt1) cannot read (aapt2-only syntax):
       <id name=".."/> -> <item type="id" name=".."/>; <macro> definitions inlined into @macro/ uses;
       format="" dropped on <attr name="android:..">; "@id/x" -> "@+id/x" outside values/ (forward refs);
       <dimen name="x">30%</dimen> -> <item name="x" type="dimen">30%</item>;
       a unitless <dimen name="x">4</dimen> -> <item name="x" type="dimen" format="float">4</item>
  4. builds target/android/framework-extra.apk: android: attrs newer than Debian's framework-res
     (API 29) that AAR styleables name (lStar), given to aapt as a second -I
  5. runs aapt package: app res first, then library res as overlays -> target/android/resources.ap_,
     R.java for the app package, and per library package an R.java holding the symbols of its
     R.txt with the final values (as AGP does; --extra-packages would copy the whole R 28 times)
  6. if src/main/java/<app package>/R.java exists (hand-written, fixed ids): pins the ids of those
     names that some res dir defines (and of all ids) with a generated public.xml, drops aapt's app
     R.java, and fails if any pinned id differs in the result
  7. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
Only the Python 3 standard library and /usr/bin/aapt are needed.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
framework = sys.argv[2] if len(sys.argv) > 2 else '/usr/share/android-framework-res/framework-res.apk'
T = os.path.join(base, 'target')
MAIN_RES = os.path.join(base, 'src/main/res')
MANIFEST = os.path.join(base, 'src/main/AndroidManifest.xml')
ASSETS = os.path.join(base, 'src/main/assets')
GEN = os.path.join(T, 'generated-sources/r')
OUT = os.path.join(T, 'android')
# resources newer than the framework-res.apk that aapt links against (Debian's is API 29) are dropped
MAX_RES_VERSION = os.environ.get('AAPT_MAX_RES_VERSION', '29')


def extract_classes(aar_dir, dest):
    jars = [os.path.join(aar_dir, 'classes.jar')] + sorted(glob.glob(os.path.join(aar_dir, 'libs', '*.jar')))
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF':
                    continue
                z.extract(n, dest)


def unpack(kind, dest_classes):
    out = []
    for aar in sorted(glob.glob(os.path.join(T, 'aar-files', kind, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(T, 'aars', kind, name)
        shutil.rmtree(d, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(d)
        extract_classes(d, dest_classes)
        out.append(d)
    return out


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
ID_TAG2 = re.compile(r'<id\s+name="([^"]+)"\s*>\s*</id>')
ANDROID_ATTR_FORMAT = re.compile(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>')
ANDROID_ATTR_FORMAT2 = re.compile(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>')
DIMEN_FRACTION = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>')
DIMEN_PLAIN = re.compile(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+)\s*</dimen>')
MACRO_DEF = re.compile(r'\s*<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
MACRO_REF = re.compile(r'@macro/([A-Za-z0-9_.]+)')


def sanitize(res_dir, macros):
    """aapt2-only syntax -> aapt1 syntax. Returns nothing; edits files in place."""
    files = glob.glob(os.path.join(res_dir, '**', '*.xml'), recursive=True)
    texts = {}
    for f in files:
        with open(f, encoding='utf-8') as fh:
            texts[f] = fh.read()
    for f, s in texts.items():
        for m in MACRO_DEF.finditer(s):
            macros[m.group(1)] = m.group(2).strip()
    return texts


def write_sanitized(texts, macros):
    def resolve(v, depth=0):
        return MACRO_REF.sub(lambda m: resolve(macros[m.group(1)], depth + 1) if depth < 10 else m.group(0), v)
    for f, s in texts.items():
        t = MACRO_DEF.sub('', s)
        t = MACRO_REF.sub(lambda m: resolve(macros.get(m.group(1), m.group(0))), t)
        t = ID_TAG.sub(r'<item type="id" name="\1"/>', t)
        t = ID_TAG2.sub(r'<item type="id" name="\1"/>', t)
        t = ANDROID_ATTR_FORMAT.sub(r'<attr name="\1"/>', t)
        t = ANDROID_ATTR_FORMAT2.sub(r'<attr name="\1"/>', t)
        t = DIMEN_FRACTION.sub(r'<item name="\1" type="dimen">\2</item>', t)
        t = DIMEN_PLAIN.sub(r'<item name="\1" type="dimen" format="float">\2</item>', t)
        if os.sep + 'values' not in f:
            t = t.replace('"@id/', '"@+id/')   # aapt1 wants @+id/ on forward references
        if t != s:
            with open(f, 'w', encoding='utf-8') as fh:
                fh.write(t)


# android: attributes newer than Debian's framework-res.apk (API 29) that AAR styleables declare.
# They go into a tiny extra "android" package (id 0x01) given to aapt as a second -I, with their
# real public ids (javap -constants -cp android-all.jar 'android.R$attr' | grep NAME).
EXTRA_FRAMEWORK_ATTRS = {
    'lStar': ('0x01010647', 'float'),   # API 31, androidx.core ColorStateListItem
}


def framework_extra():
    d = os.path.join(OUT, 'framework-extra')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'res', 'values'))
    with open(os.path.join(d, 'AndroidManifest.xml'), 'w') as fh:
        fh.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, 'res', 'values', 'attrs.xml'), 'w') as fh:
        fh.write('<resources>\n')
        for name, (rid, fmt) in EXTRA_FRAMEWORK_ATTRS.items():
            fh.write('  <attr name="%s" format="%s"/>\n  <public type="attr" name="%s" id="%s"/>\n' % (name, fmt, name, rid))
        fh.write('</resources>\n')
    apk = os.path.join(OUT, 'framework-extra.apk')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'),
                    '-S', os.path.join(d, 'res'), '-F', apk], check=True)
    return apk


def read_symbols(path):
    # lines: "int TYPE NAME VALUE" or "int[] styleable NAME { v, v }"
    table = {}
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_library_r(app_rtxt, libs):
    final = read_symbols(app_rtxt)
    per_pkg = {}
    for pkg, d in libs:   # several AARs may share one package: union their symbols
        per_pkg.setdefault(pkg, {}).update(read_symbols(os.path.join(d, 'R.txt')))
    for pkg, wanted in per_pkg.items():
        by_type = {}
        for (typ, name), (jtype, value) in wanted.items():
            if (typ, name) in final:
                jtype, value = final[(typ, name)]
            elif typ == 'styleable' and jtype == 'int':
                continue  # index of an attr the final table dropped
            by_type.setdefault(typ, []).append((name, jtype, value))
        out = ['package %s;' % pkg, '', 'public final class R {', '    private R() {}']
        for typ in sorted(by_type):
            out.append('    public static final class %s {' % typ)
            out.append('        private %s() {}' % typ)
            for name, jtype, value in sorted(by_type[typ]):
                if jtype == 'int[]':
                    out.append('        public static final int[] %s = %s;' % (name, value))
                else:
                    out.append('        public static final int %s = %s;' % (name, value))
            out.append('    }')
        out.append('}')
        pdir = os.path.join(GEN, *pkg.split('.'))
        os.makedirs(pdir, exist_ok=True)
        with open(os.path.join(pdir, 'R.java'), 'w', encoding='utf-8') as fh:
            fh.write('\n'.join(out) + '\n')


FIELD = re.compile(r'(?:public\s+)?static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
CLASS = re.compile(r'class\s+(\w+)')


def read_hand_written_r(path):
    # {(type, field): int} from a hand-written R.java (styleables are left to aapt)
    out, typ = {}, None
    for line in open(path, encoding='utf-8'):
        m = CLASS.search(line)
        if m and m.group(1) != 'R':
            typ = m.group(1)
        m = FIELD.search(line)
        if m and typ and typ != 'styleable':
            out[(typ, m.group(1))] = int(m.group(2), 0)
    return out


# what a res dir defines: values tags by type (<item type=..> as given), files by folder name (qualifiers stripped)
VALUE_TAG = re.compile(r'<(string|color|dimen|bool|integer|fraction|plurals|drawable|style|attr|array|string-array|integer-array|item)\s([^>]*)>')
TAG_TYPE = {'string-array': 'array', 'integer-array': 'array'}
FILE_TYPES = ('layout', 'drawable', 'menu', 'xml', 'anim', 'raw', 'font', 'color', 'mipmap', 'animator', 'interpolator')
TOO_NEW = re.compile(r'-v(\d+)(?:-|$)')


def defined_names(res_dirs):
    # {(type, R field name): resource name} for every resource the res dirs define, in the folders aapt
    # reads (-vNN above MAX_RES_VERSION are skipped). R field names turn '.' into '_' (Theme.App -> Theme_App)
    names = {}
    for d in res_dirs:
        for sub in sorted(os.listdir(d)):
            m = TOO_NEW.search(sub)
            if m and int(m.group(1)) > int(MAX_RES_VERSION):
                continue
            kind = sub.split('-')[0]
            for f in glob.glob(os.path.join(d, sub, '*')):
                if kind == 'values' and f.endswith('.xml'):
                    text = re.sub(r'<!--.*?-->', '', open(f, encoding='utf-8').read(), flags=re.S)
                    for tag, attrs in VALUE_TAG.findall(text):
                        name, typ = re.search(r'\bname="([^"]+)"', attrs), re.search(r'\btype="([^"]+)"', attrs)
                        typ = (typ and typ.group(1)) if tag == 'item' else TAG_TYPE.get(tag, tag)
                        if name and typ and ':' not in name.group(1):   # android:x is not ours
                            names.setdefault((typ, name.group(1).replace('.', '_')), name.group(1))
                elif kind in FILE_TYPES:
                    n = os.path.basename(f).split('.')[0]
                    names.setdefault((kind, n), n)
    return names


def pin_ids(hand_r, res_dirs):
    # a res folder with values/public.xml that gives aapt the hand-written ids (aapt1 honours them).
    # Pins only names some res dir defines (aapt rejects a <public> for anything else: "Public symbol
    # ... is not defined"), plus every id (declared here, they cost nothing). aapt1 also insists on attr
    # being type 0x01 ("First type is not attr!"): an attr with another type byte, or a non-attr with
    # type byte 0x01 (anim in an aapt2-numbered R), can't be pinned either. Returns (dir, pinned, unpinnable).
    d = os.path.join(OUT, 'pinned-res')
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(os.path.join(d, 'values'))
    names = defined_names(res_dirs)
    pinned, unpinnable = {}, []
    with open(os.path.join(d, 'values', 'public.xml'), 'w', encoding='utf-8') as fh:
        fh.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (typ, field), v in sorted(hand_r.items()):
            if typ == 'id':
                fh.write('  <item type="id" name="%s"/>\n' % field)
            elif (typ, field) not in names:
                continue
            if (typ == 'attr') != (v >> 16 & 0xff == 1):
                unpinnable.append('%s/%s 0x%08x' % (typ, field, v))
                continue
            fh.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, names.get((typ, field), field), v))
            pinned[(typ, field)] = v
        fh.write('</resources>\n')
    return d, pinned, unpinnable


def package_of(aar_dir):
    with open(os.path.join(aar_dir, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        return re.search(r'package="([^"]+)"', fh.read()).group(1)


def main():
    os.makedirs(os.path.join(T, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(T, 'test-classes'), exist_ok=True)
    main_aars = unpack('main', os.path.join(T, 'classes'))
    unpack('test', os.path.join(T, 'test-classes'))

    # libraries with resources; bigger ones (usually the consumers) first so their overrides win
    libs = []
    for d in main_aars:
        rtxt = os.path.join(d, 'R.txt')
        n = sum(1 for _ in open(rtxt)) if os.path.exists(rtxt) else 0
        if n:
            libs.append((n, d))
    libs.sort(key=lambda x: (-x[0], x[1]))
    macros, texts = {}, {}
    for _, d in libs:
        if os.path.isdir(os.path.join(d, 'res')):
            texts.update(sanitize(os.path.join(d, 'res'), macros))
    write_sanitized(texts, macros)

    packages = []
    for _, d in libs:
        p = package_of(d)
        if p not in packages:
            packages.append(p)

    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    os.makedirs(OUT, exist_ok=True)
    app_pkg = re.search(r'package="([^"]+)"', open(MANIFEST, encoding='utf-8').read()).group(1)
    hand_r_path = os.path.join(base, 'src/main/java', *app_pkg.split('.'), 'R.java')
    hand_r = read_hand_written_r(hand_r_path) if os.path.exists(hand_r_path) else None
    extra = framework_extra()
    apk = os.path.join(OUT, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--max-res-version', MAX_RES_VERSION,
           '-M', MANIFEST, '-I', framework, '-I', extra, '-J', GEN, '-F', apk, '-S', MAIN_RES]
    lib_res = [os.path.join(d, 'res') for _, d in libs if os.path.isdir(os.path.join(d, 'res'))]
    if hand_r:
        pinned_res, pinned, unpinnable = pin_ids(hand_r, [MAIN_RES] + lib_res)
        cmd += ['-S', pinned_res]
    for r_dir in lib_res:
        cmd += ['-S', r_dir]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    # R.java for the app package only; the library R classes are written below from each AAR's
    # R.txt (its own symbols, as AGP does), which keeps the generated sources small
    symdir = os.path.join(OUT, 'symbols')
    os.makedirs(symdir, exist_ok=True)
    cmd += ['--output-text-symbols', symdir]
    r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    noisy = re.compile(r'^(max res \d+, skipping |.*ResTable_typeSpec entry count inconsistent)')
    msg = '\n'.join(l for l in r.stdout.splitlines() if l.strip() and not noisy.match(l))
    if r.returncode != 0:
        sys.stderr.write(msg + '\naapt failed: ' + ' '.join(cmd) + '\n')
        sys.exit(r.returncode)

    if hand_r:
        # keep the hand-written R: drop aapt's copy, and check that every pinned id matches the apk
        # (the other fields name resources no res dir defines: plain ints, nothing in the apk to match)
        os.remove(os.path.join(GEN, *app_pkg.split('.'), 'R.java'))
        final = read_symbols(os.path.join(symdir, 'R.txt'))
        bad = ['%s.%s: hand-written 0x%08x, aapt %s' % (t, n, v, final.get((t, n), ('', 'missing'))[1])
               for (t, n), v in sorted(pinned.items())
               if final.get((t, n), ('', ''))[1].lower() != '0x%08x' % v]
        if bad:
            sys.stderr.write('hand-written R.java disagrees with the compiled resources:\n  ' + '\n  '.join(bad) + '\n')
            sys.exit(1)
        if unpinnable:
            print('android_prep: WARNING: aapt1 cannot give these their hand-written ids (attr must be type 0x01);'
                  ' code reading these R fields gets another resource:\n  ' + '\n  '.join(unpinnable))
        print('android_prep: %d of %d hand-written R fields pinned and checked (the rest name resources res/ does not define)'
              % (len(pinned), len(hand_r)))
    write_library_r(os.path.join(symdir, 'R.txt'), [(package_of(d), d) for _, d in libs])
    cfg_dir = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\n' % apk)
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_merged_assets=%s\n' % ASSETS)
        fh.write('android_custom_package=%s\n' % app_pkg)
    print('android_prep: %d AARs, %d with resources, R for %s + %d library packages'
          % (len(main_aars), len(libs), app_pkg, len(packages)))


main()
