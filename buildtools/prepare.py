#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run at generate-sources by pom.xml).

1. Unpacks the AARs that maven-dependency-plugin copied to target/aars (and target/test-aars):
   their classes.jar and libs/*.jar go into target/classes (target/test-classes).
2. Rewrites each AAR's res/ into a form Debian's aapt links against its API 29 framework-res.apk.
3. Links src/main/res (first, it wins) with the AARs' res as overlays: target/resources.ap_ and R.txt.
4. Writes R classes: one per AAR package (its own symbols) and one per package of the project that
   uses R (every symbol that the code names), all with the ids aapt gave.
5. Generates a view-binding class for each layout whose binding class the code imports.
6. Writes the test_config.properties that Robolectric reads.

Usage: prepare.py <project dir>
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAIN_RES = os.path.join(BASE, 'src/main/res')
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
SOURCE_DIRS = [os.path.join(BASE, d) for d in ('src/main/java', 'stubs/src', 'src/test/kotlin')]
APP_PACKAGE = 'net.wellavik.launcher'
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def log(msg):
    print('[prepare] ' + msg, flush=True)


def stamp_ok(path, key):
    return os.path.exists(path) and open(path).read() == key


def write_if_changed(path, text):
    if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


# ---------------------------------------------------------------- 1. AARs
def unpack_jar_into(jar_bytes_or_path, dest):
    with zipfile.ZipFile(jar_bytes_or_path) as jar:
        for info in jar.infolist():
            if info.is_dir() or info.filename.startswith('META-INF/') and info.filename.endswith(
                    ('.SF', '.RSA', '.DSA')):
                continue
            if info.filename.endswith('module-info.class'):
                continue
            jar.extract(info, dest)


JAVA_17 = 61


def lower_class_versions(folder):
    """Some served AARs (flexible-adapter 5.1.0) carry Java 21 class files of Java 8 code; the
    build and tests run on Java 17, so their class-file version is set to 17's."""
    for root, _, files in os.walk(folder):
        for f in files:
            if f.endswith('.class'):
                path = os.path.join(root, f)
                with open(path, 'r+b') as c:
                    head = c.read(8)
                    if head[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(head[6:8], 'big') > JAVA_17:
                        c.seek(6)
                        c.write(JAVA_17.to_bytes(2, 'big'))


def copy_once(src, dst):
    # A copy, not a hard link: javac and kotlinc write a class in place, so a project class of the
    # same name (a stand-in) written through a link would overwrite the unpacked AAR's class too.
    if not os.path.exists(dst):
        shutil.copyfile(src, dst)


def is_stale(name):
    """An AAR of a version pom.xml no longer lists, left in target/aars by an earlier build."""
    listed = {}
    for artifact, version in re.findall(r'<artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>',
                                        open(os.path.join(BASE, 'pom.xml')).read()):
        listed.setdefault(artifact, set()).add(version)
    return any(name.startswith(a + '-') and name[len(a) + 1:][:1].isdigit() and name[len(a) + 1:] not in v
               for a, v in listed.items())


def unpack_aars(folder, classes_dir):
    """Unpacks each AAR once (target/aar/<name>, its jars' classes in <name>/jar-classes) and links
    those classes into classes_dir, which is emptied first: the project's own classes of an earlier
    build must not stay beside the sources that replace them."""
    aars = []
    shutil.rmtree(classes_dir, ignore_errors=True)
    os.makedirs(classes_dir)
    for aar in sorted(glob.glob(os.path.join(folder, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        if is_stale(name):
            continue
        out = os.path.join(TARGET, 'aar', name)
        key = '%s:%d:copied' % (aar, os.path.getmtime(aar))
        stamp = os.path.join(out, '.unpacked')
        jar_classes = os.path.join(out, 'jar-classes')
        if not stamp_ok(stamp, key):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(jar_classes)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    unpack_jar_into(jar, jar_classes)
            lower_class_versions(jar_classes)
            open(stamp, 'w').write(key)
        shutil.copytree(jar_classes, classes_dir, copy_function=copy_once, dirs_exist_ok=True)
        aars.append(out)
    return aars


def aar_package(aar_dir):
    manifest = os.path.join(aar_dir, 'AndroidManifest.xml')
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


# ---------------------------------------------------------------- 2. AAR res for aapt
VERSION_DIR = re.compile(r'-v(\d+)$')


def fix_values_text(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', text)

    def fix_styleable(m):
        seen = set()
        out = []
        for line in re.findall(r'<attr\b[^>]*?/>|<attr\b[^>]*>.*?</attr>|<!--.*?-->', m.group(2), flags=re.S):
            if line.startswith('<!--'):
                continue
            nm = re.search(r'name="([^"]+)"', line).group(1)
            if nm in seen or nm == 'android:lStar':
                continue
            seen.add(nm)
            if nm.startswith('android:'):
                line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return m.group(1) + '\n'.join(out) + '</declare-styleable>'

    text = re.sub(r'(<declare-styleable\b[^>]*>)(.*?)</declare-styleable>', fix_styleable, text, flags=re.S)
    return text


def fix_xml_text(text, macros):
    text = re.sub(r'"@id/', '"@+id/', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s+app:lStar="[^"]*"', '', text)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'@android:color/system_[a-z_0-9]+', '#FF808080', text)
    return text


def collect_macros(res):
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, body in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[name] = body.strip()
    # macros may point at macros
    for _ in range(3):
        for k, v in list(macros.items()):
            macros[k] = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
    return macros


def fix_aar_res(aar_dir):
    src = os.path.join(aar_dir, 'res')
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    out = os.path.join(aar_dir, 'res-fixed')
    stamp = os.path.join(aar_dir, '.res-fixed')
    if os.path.exists(stamp):
        return out
    shutil.rmtree(out, ignore_errors=True)
    macros = collect_macros(src)
    base_names = {}
    extra_values = []
    for folder in sorted(os.listdir(src)):
        kind = folder.split('-')[0]
        if not VERSION_DIR.search(folder):
            for f in os.listdir(os.path.join(src, folder)):
                base_names.setdefault(kind, set()).add(f.rsplit('.', 1)[0])
    for folder in sorted(os.listdir(src)):
        m = VERSION_DIR.search(folder)
        kind = folder.split('-')[0]
        target_folder = folder
        only_missing = False
        if m and int(m.group(1)) >= 30:
            # Newer than the framework aapt links against: keep only what exists nowhere else.
            target_folder = VERSION_DIR.sub('', folder)
            only_missing = True
        for f in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, f)
            dest_dir = os.path.join(out, target_folder)
            if only_missing:
                if kind == 'values':
                    extra_values.append(path)
                    continue
                if f.rsplit('.', 1)[0] in base_names.get(kind, set()):
                    continue
                base_names.setdefault(kind, set()).add(f.rsplit('.', 1)[0])
            os.makedirs(dest_dir, exist_ok=True)
            dest = os.path.join(dest_dir, f)
            if f.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                text = fix_values_text(text, macros) if kind == 'values' else fix_xml_text(text, macros)
                open(dest, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(path, dest)
    if extra_values:
        write_extra_values(src, extra_values, os.path.join(out, 'values', 'values-newer-api.xml'), macros)
    open(stamp, 'w').write('ok')
    return out


def value_key(el):
    return (el.get('type') or el.tag, el.get('name'))


def write_extra_values(src, paths, dest, macros):
    """Copies the values that exist only in values-v30 and later into the base folder."""
    import xml.etree.ElementTree as ET
    known = set()
    for f in glob.glob(os.path.join(src, 'values', '*.xml')):
        known.update(value_key(el) for el in ET.parse(f).getroot())
    items = []
    for f in sorted(paths):
        for el in ET.parse(f).getroot():
            if value_key(el) not in known:
                known.add(value_key(el))
                items.append(ET.tostring(el, encoding='unicode'))
    if items:
        text = '<?xml version="1.0" encoding="utf-8"?>\n<resources %s>\n%s\n</resources>\n' % (
            'xmlns:ns0="http://schemas.android.com/apk/res/android"', '\n'.join(items))
        text = fix_values_text(fix_xml_text(text, macros), macros)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        open(dest, 'w', encoding='utf-8').write(text)


# ---------------------------------------------------------------- 3. aapt
def tree_key(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            h.update(('%s:%d' % (p, os.path.getmtime(p))).encode())
        for root, dirs, files in os.walk(p):
            dirs.sort()
            for f in sorted(files):
                fp = os.path.join(root, f)
                h.update(('%s:%d' % (fp, os.path.getmtime(fp))).encode())
    return h.hexdigest()


def run_aapt(res_dirs):
    out = os.path.join(TARGET, 'android')
    os.makedirs(out, exist_ok=True)
    manifest = os.path.join(out, 'AndroidManifest.xml')
    shutil.copyfile(MANIFEST, manifest)
    dirs = [d for d in [MAIN_RES] if os.path.isdir(d)] + res_dirs
    key = tree_key([MANIFEST] + dirs)
    stamp = os.path.join(out, '.aapt')
    if stamp_ok(stamp, key) and os.path.exists(os.path.join(out, 'R.txt')):
        return out
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', os.path.join(out, 'resources.ap_'), '-J', os.path.join(out, 'rjava'),
           '--output-text-symbols', out]
    os.makedirs(os.path.join(out, 'rjava'), exist_ok=True)
    for d in dirs:
        cmd += ['-S', d]
    log('aapt: linking %d resource folders' % len(dirs))
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    open(stamp, 'w').write(key)
    return out


def read_rtxt(path):
    """{(type, name): (java type, value)}, kept in file order."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


# ---------------------------------------------------------------- 4. R classes
def r_class(package, symbols):
    by_type = {}
    for (typ, name), value in symbols.items():
        by_type.setdefault(typ, []).append((name, value))
    lines = ['/* Generated by buildtools/prepare.py from aapt\'s R.txt. */', 'package %s;' % package, '',
             'public final class R {']
    for typ in sorted(by_type):
        lines.append('  public static final class %s {' % typ)
        for name, (jtype, value) in by_type[typ]:
            if jtype == 'int[]':
                lines.append('    public static int[] %s = new int[] %s;' % (name, value))
            else:
                lines.append('    public static int %s = %s;' % (name, value))
        lines.append('  }')
    lines.append('}')
    return '\n'.join(lines) + '\n'


def source_files():
    for d in SOURCE_DIRS:
        for root, _, files in os.walk(d):
            for f in files:
                if f.endswith(('.kt', '.java')):
                    yield os.path.join(root, f)


R_REF = re.compile(r'\bR\.(\w+)\.(\w+)')
R_IMPORT = re.compile(r'^import\s+([\w.]+)\.R\s*;?\s*$', re.M)
PACKAGE = re.compile(r'^\s*package\s+([\w.]+)', re.M)
BINDING_IMPORT = re.compile(r'^import\s+([\w.]+)\.(\w+Binding)(?:\s+as\s+\w+)?\s*;?\s*$', re.M)
DECLARED = re.compile(r'\b(?:class|interface|object)\s+(\w+)')


def scan_sources():
    refs, packages, binding_imports, declared = set(), set(), {}, set()
    for path in source_files():
        text = open(path, encoding='utf-8', errors='replace').read()
        refs.update(R_REF.findall(text))
        imports = set(R_IMPORT.findall(text))
        packages.update(p for p in imports if p != 'android')
        pm = PACKAGE.search(text)
        pkg = pm.group(1) if pm else ''
        if pkg and re.search(r'(?<![\w.])R\.\w+\.\w+', text) and not imports:
            packages.add(pkg)
        for p, cls in BINDING_IMPORT.findall(text):
            binding_imports.setdefault(cls, set()).add(p)
        for cls in DECLARED.findall(text):
            declared.add((pkg, cls))
    return refs, packages, binding_imports, declared


def write_r_classes(merged, aars, refs, app_packages):
    out = os.path.join(TARGET, 'generated-sources', 'r')
    written = set()
    aar_packages = set()
    for aar in aars:
        pkg = aar_package(aar)
        rtxt = os.path.join(aar, 'R.txt')
        if not pkg or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        own = read_rtxt(rtxt)
        symbols = {k: merged[k] for k in own if k in merged}
        if ('styleable', 'ColorStateListItem_android_lStar') in own and ('styleable', 'ColorStateListItem_lStar') in merged:
            symbols[('styleable', 'ColorStateListItem_android_lStar')] = merged[('styleable', 'ColorStateListItem_lStar')]
        for k in own:
            if k not in symbols:
                symbols[k] = own[k]
        if pkg in written:
            continue
        aar_packages.add(pkg)
        written.add(pkg)
        write_if_changed(os.path.join(out, *pkg.split('.'), 'R.java'), r_class(pkg, symbols))
    used = {k: v for k, v in merged.items() if k in refs}
    for pkg in sorted(app_packages | {APP_PACKAGE}):
        if pkg in aar_packages:
            continue
        # The app's own R also carries every layout and id: the generated view bindings read them.
        syms = used if pkg != APP_PACKAGE else {k: v for k, v in merged.items() if k in refs or k[0] in ('layout', 'id')}
        write_if_changed(os.path.join(out, *pkg.split('.'), 'R.java'), r_class(pkg, syms))
    return out


# ---------------------------------------------------------------- 5. view binding
def camel(name, upper):
    parts = [p for p in name.split('_') if p]
    s = ''.join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_type(tag):
    if '.' in tag:
        return tag
    if tag in ('merge', 'include', 'fragment', 'requestFocus', 'view'):
        return 'android.view.View'
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


ROOT = '@root'


def parse_layout(path):
    """Returns (root type, is merge, [(field, type, id, included layout or ROOT)])."""
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    tags = re.findall(r'<([A-Za-z][\w.]*)((?:\s+[\w:]+\s*=\s*"[^"]*")*)\s*/?>', text)
    views = []
    root_type, is_merge = None, False
    for tag, attrs in tags:
        is_root = False
        if root_type is None and tag not in ('layout', 'data', 'variable', 'import'):
            is_root = True
            is_merge = tag == 'merge'
            root_type = 'android.view.View' if is_merge else view_type(
                re.search(r'class="([^"]+)"', attrs).group(1) if tag == 'view' and 'class=' in attrs else tag)
        m = re.search(r'android:id="@\+?id/(\w+)"', attrs)
        if not m:
            continue
        include = ROOT if is_root else None
        if tag == 'include':
            lm = re.search(r'layout="@layout/(\w+)"', attrs)
            include = lm.group(1) if lm else None
        typ = view_type(re.search(r'class="([^"]+)"', attrs).group(1) if tag == 'view' and 'class=' in attrs else tag)
        views.append((camel(m.group(1), False), typ, m.group(1), include))
    return root_type or 'android.view.View', is_merge, views


def binding_class(package, cls, layout, root_type, is_merge, views, binding_of):
    fields, params, assigns, finds = [], [], [], []
    # A view with id rootView takes the name; the private root field and bind() parameter give way.
    rv = 'rootView_' if any(v[0] == 'rootView' for v in views) else 'rootView'
    seen = set()
    for field, typ, vid, include in views:
        if field in seen:
            continue
        seen.add(field)
        if include == ROOT:
            fields.append('  public final %s %s;' % (typ, field))
            finds.append('    %s %s = (%s) @RV@;' % (typ, field, typ))
            params.append('%s %s' % (typ, field))
        elif include and include in binding_of:
            inc = binding_of[include]
            fields.append('  public final %s %s;' % (inc, field))
            finds.append('    View %sView = ViewBindings.findChildViewById(@RV@, R.id.%s);\n'
                         '    if (%sView == null) { missingId = "%s"; throw new NullPointerException("Missing required view with ID: " + missingId); }\n'
                         '    %s %s = %s.bind(%sView);' % (field, vid, field, vid, inc, field, inc, field))
            params.append('%s %s' % (inc, field))
        else:
            fields.append('  public final %s %s;' % (typ, field))
            finds.append('    %s %s = ViewBindings.findChildViewById(@RV@, R.id.%s);\n'
                         '    if (%s == null) { missingId = "%s"; throw new NullPointerException("Missing required view with ID: " + missingId); }'
                         % (typ, field, vid, field, vid))
            params.append('%s %s' % (typ, field))
        assigns.append('    this.%s = %s;' % (field, field))
    args = ', '.join(['(%s) @RV@' % root_type] + [p.split(' ')[1] for p in params])
    inflate = (
        '  public static %(c)s inflate(LayoutInflater inflater, ViewGroup parent) {\n'
        '    if (parent == null) throw new NullPointerException("parent");\n'
        '    inflater.inflate(R.layout.%(l)s, parent);\n'
        '    return bind(parent);\n  }\n' if is_merge else
        '  public static %(c)s inflate(LayoutInflater inflater) {\n'
        '    return inflate(inflater, null, false);\n  }\n\n'
        '  public static %(c)s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n'
        '    View root = inflater.inflate(R.layout.%(l)s, parent, false);\n'
        '    if (attachToParent) parent.addView(root);\n'
        '    return bind(root);\n  }\n') % {'c': cls, 'l': layout}
    body = '\n'.join(finds)
    return (('/* Generated by buildtools/prepare.py from layout/%s.xml, as Android\'s view binding does. */\n'
            'package %s;\n\n'
            'import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n'
            'import androidx.viewbinding.ViewBinding;\nimport androidx.viewbinding.ViewBindings;\n'
            'import %s.R;\n\n'
            'public final class %s implements ViewBinding {\n'
            '  private final %s @RV@;\n%s\n\n'
            '  private %s(%s) {\n    this.@RV@ = @RV@;\n%s\n  }\n\n'
            '  @Override\n  public %s getRoot() {\n    return @RV@;\n  }\n\n%s\n'
            '  public static %s bind(View @RV@) {\n    String missingId;\n%s\n'
            '    return new %s(%s);\n  }\n}\n') % (
        layout, package, APP_PACKAGE, cls, root_type, '\n'.join(fields), cls,
        ', '.join(['%s @RV@' % root_type] + params), '\n'.join(assigns), root_type, inflate, cls,
        body if views else '    missingId = null;', cls, args)).replace('@RV@', rv)


def write_bindings(binding_imports, declared):
    out = os.path.join(TARGET, 'generated-sources', 'binding')
    wanted = {}
    for folder in glob.glob(os.path.join(MAIN_RES, 'layout*')):
        for f in glob.glob(os.path.join(folder, '*.xml')):
            layout = os.path.basename(f)[:-4]
            if os.path.basename(folder) != 'layout' and layout in wanted:
                continue
            wanted[layout] = f
    binding_of = {}
    plans = []
    for layout, path in sorted(wanted.items()):
        cls = camel(layout, True) + 'Binding'
        for pkg in sorted(binding_imports.get(cls, ())):
            if (pkg, cls) in declared:
                binding_of.setdefault(layout, pkg + '.' + cls)
                continue
            binding_of.setdefault(layout, pkg + '.' + cls)
            plans.append((pkg, cls, layout, path))
    # A layout included (with an id) by a generated binding gets its own binding beside it.
    for pkg, cls, layout, path in plans:
        for _, _, _, include in parse_layout(path)[2]:
            if include and include in wanted and include not in binding_of:
                inc_cls = camel(include, True) + 'Binding'
                if (pkg, inc_cls) not in declared:
                    binding_of[include] = pkg + '.' + inc_cls
                    plans.append((pkg, inc_cls, include, wanted[include]))
    keep = set()
    for pkg, cls, layout, path in plans:
        root_type, is_merge, views = parse_layout(path)
        dest = os.path.join(out, *pkg.split('.'), cls + '.java')
        keep.add(dest)
        write_if_changed(dest, binding_class(pkg, cls, layout, root_type, is_merge, views, binding_of))
    for root, _, files in os.walk(out):
        for f in files:
            if os.path.join(root, f) not in keep:
                os.remove(os.path.join(root, f))
    return out


# ---------------------------------------------------------------- main
def main():
    os.makedirs(os.path.join(TARGET, 'classes'), exist_ok=True)
    os.makedirs(os.path.join(TARGET, 'test-classes'), exist_ok=True)
    aars = unpack_aars(os.path.join(TARGET, 'aars'), os.path.join(TARGET, 'classes'))
    unpack_aars(os.path.join(TARGET, 'test-aars'), os.path.join(TARGET, 'test-classes'))
    res_dirs = [d for d in (fix_aar_res(a) for a in aars) if d]
    android = run_aapt(res_dirs)
    merged = read_rtxt(os.path.join(android, 'R.txt'))
    refs, app_packages, binding_imports, declared = scan_sources()
    write_r_classes(merged, aars, refs, app_packages)
    write_bindings(binding_imports, declared)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    write_if_changed(config, 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
        os.path.join(android, 'AndroidManifest.xml'), os.path.join(android, 'resources.ap_'), APP_PACKAGE))
    log('%d AARs, %d symbols, %d R packages' % (len(aars), len(merged), len(app_packages)))


if __name__ == '__main__':
    main()
