#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Unpacks the AARs that Maven copied to target/aars: classes into target/classes (androidx.test ones into
   target/test-classes), res/ into target/aar-x/<name>/.
2. Rewrites the libraries' res/ for Debian's aapt v1 (API 29 framework) and compiles src/main/res with them into
   target/resources.ap_ (read by Robolectric through test_config.properties).
3. Writes R.java: the whole table for every R package that the app's sources import, each library's own symbols for
   its package; all with the same ids.
4. Copies src/main/java into target/src-main without the files on build/not-yet-compiling.txt and the decompiled
   library R copies that the generated R replaces; copies stubs/ into target/stubs.
"""
import os, re, shutil, subprocess, sys, zipfile, hashlib

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
SRC = os.path.join(BASE, 'src/main/java')
# Decompiled copies of library R classes; the R that this step generates for those packages is the same class.
DUPLICATE_R = {'androidx/appcompat/R$string.java', 'androidx/fragment/R$id.java',
               'com/google/android/material/R$drawable.java', 'com/salesforce/android/knowledge/ui/R$string.java',
               # the same class as app/adapters/RandomBitmapNotifier.java under another name
               'app/adapters/RandomBitmapNotifierAlt.java'}


def sh(*cmd, **kw):
    return subprocess.run(cmd, check=True, **kw)


def framework_public():
    """Public names of the framework, per type ({'attr': {...}, 'color': {...}})."""
    cache = os.path.join(T, 'framework-public2.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        # Public is the 0x40000000 bit; the low bits name the configurations (e.g. 0x40000004).
        names = [(t, n) for t, n, f in re.findall(r'spec resource 0x\w+ android:(\w+)/([\w.]+): flags=(0x\w+)', out)
                 if int(f, 16) & 0x40000000]
        with open(cache, 'w') as f:
            f.write('\n'.join(f'{t}/{n}' for t, n in names))
    pub = {}
    for line in open(cache).read().split():
        t, n = line.split('/')
        pub.setdefault(t, set()).add(n)
    return pub


def unpack_aars():
    aars = sorted(f for f in os.listdir(os.path.join(T, 'aars')) if f.endswith('.aar'))
    libs = []
    for f in aars:
        name = f[:-4]
        d = os.path.join(T, 'aar-x', name)
        test = name.startswith('androidx.test.')
        if not os.path.exists(os.path.join(d, '.done')):
            shutil.rmtree(d, ignore_errors=True)
            os.makedirs(d)
            with zipfile.ZipFile(os.path.join(T, 'aars', f)) as z:
                z.extractall(d)
            open(os.path.join(d, '.done'), 'w').close()
        dest = os.path.join(T, 'test-classes' if test else 'classes')
        marker = os.path.join(dest, '.aar2-' + name)  # .aar2: with the .kotlin_module files
        if not os.path.exists(marker):
            os.makedirs(dest, exist_ok=True)
            jars = [os.path.join(d, 'classes.jar')] + [os.path.join(d, 'libs', j) for j in
                                                       sorted(os.listdir(os.path.join(d, 'libs')))
                                                       if j.endswith('.jar')] if os.path.isdir(os.path.join(d, 'libs')) else [os.path.join(d, 'classes.jar')]
            for j in jars:
                if os.path.exists(j):
                    with zipfile.ZipFile(j) as z:
                        for m in z.namelist():
                            if m.endswith(('.class', '.kotlin_module')) or not m.endswith('/') and not m.startswith('META-INF/') :
                                z.extract(m, dest)
            open(marker, 'w').close()
        if test:
            continue
        man = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8', errors='replace').read()
        pkg = re.search(r'package="([^"]+)"', man).group(1)
        libs.append((name, d, pkg))
    return libs


# ---- aapt v1 rewrites of library resources -------------------------------------------------------------------
def rewrite_res(src, dst, pub, macros, seen_attrs):
    fw_attrs = pub.get('attr', set())

    def attr_once(m):
        # one declaration of an attr across the libraries: later ones keep the name only
        name = m.group(2)
        if 'format=' not in m.group(0) and m.group(0).endswith('/>'):
            return m.group(0)  # a reference, not a declaration
        if name.startswith('android:') or name not in seen_attrs:
            seen_attrs.add(name)
            return m.group(0)
        return f'<attr name="{name}"/>'

    def known_android(m):
        return m.group(1) in fw_attrs

    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        qual = rel.split('-')[1:] if rel != '.' else []
        # resource folders for API levels past the framework's are left out
        if any(re.fullmatch(r'v(\d+)', q) and int(q[1:]) > 29 for q in qual):
            continue
        for fn in files:
            p = os.path.join(root, fn)
            out = os.path.join(dst, rel, fn)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if fn.endswith('.9.png'):
                # already compiled nine-patches: aapt v1 would process them again
                shutil.copyfile(p, out[:-6] + '.png')
                continue
            if not fn.endswith('.xml'):
                shutil.copyfile(p, out)
                continue
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'<macro name="[^"]*">.*?</macro>', '', s, flags=re.S)
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), '@null'), s)
            s = re.sub(r'@dimen/([\w.]+)', lambda m: '@fraction/' + m.group(1) if m.group(1) in macros['%'] else m.group(0), s)
            if rel.startswith('values'):
                attr_re = r'<attr\b([^>]*?)name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)'
                parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', s, flags=re.S)
                for i, part in enumerate(parts):
                    if i % 2:
                        parts[i] = re.sub(attr_re, attr_once, part, flags=re.S)
                    else:  # a top-level duplicate goes whole
                        parts[i] = re.sub(attr_re, lambda m: '' if attr_once(m) != m.group(0) else m.group(0), part, flags=re.S)
                s = ''.join(parts)
                s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                s = re.sub(r'<attr (format="[^"]*") (name="android:[^"]+")', r'<attr \2', s)
                s = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r'<attr \1', s)
                s = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="fraction">\2</item>', s)
                # attrs of later APIs: styleable entries keep their index under a private attr
                s = re.sub(r'<attr name="android:(\w+)"\s*/>',
                           lambda m: m.group(0) if known_android(m) else f'<attr name="android_{m.group(1)}" format="reference|color|float|boolean|dimension|integer|string|enum|flags"/>', s)
                s = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>\s*',
                           lambda m: m.group(0) if known_android(m) else '', s, flags=re.S)
                s = re.sub(r'<item name="android:(\w+)"[^>]*/>\s*',
                           lambda m: m.group(0) if known_android(m) else '', s)
                # a later API's style parent
                s = re.sub(r'parent="@?android:style/([\w.]+)"',
                           lambda m: m.group(0) if m.group(1) in pub.get('style', set()) else 'parent=""', s)
            else:
                s = s.replace('"@id/', '"@+id/')
                s = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if known_android(m) else '', s)
                s = re.sub(r'\s+(?:tools|app):\w+="@tools[^"]*"', '', s)
            s = re.sub(r'@android:color/system_\w+', '#FF808080', s)
            s = re.sub(r'\?android:attr/(\w+)', lambda m: m.group(0) if m.group(1) in fw_attrs else '@null', s)
            s = re.sub(r'\?android:(\w+)', lambda m: m.group(0) if m.group(1) in fw_attrs or m.group(1) == 'attr' else '@null', s)
            s = re.sub(r'@android:(\w+)/([\w.]+)',
                       lambda m: m.group(0) if m.group(2).replace('.', '_') in pub.get(m.group(1), set())
                       or m.group(2) in pub.get(m.group(1), set()) or m.group(1) in ('id',) else ('#FF808080' if m.group(1) == 'color' else '@null'), s)
            with open(out, 'w', encoding='utf-8') as f:
                f.write(s)


def collect_macros(libs):
    macros = {'%': set()}
    for _, d, _ in libs:
        vals = os.path.join(d, 'res', 'values', 'values.xml')
        if os.path.exists(vals):
            text = open(vals, encoding='utf-8').read()
            for n, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[n] = v.strip()
            # percent dimens become fractions, and so do their references
            macros['%'].update(re.findall(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', text))
    return macros


def fingerprint(paths):
    h = hashlib.sha1()
    for p in paths:
        # A single file (the manifest) counts too; os.walk yields nothing for a file.
        for root, dirs, files in (os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]):
            dirs.sort()
            for f in sorted(files):
                fp = os.path.join(root, f)
                st = os.stat(fp)
                h.update(f'{fp}{st.st_size}{st.st_mtime_ns}'.encode())
    return h.hexdigest()


def run_aapt(libs, pub):
    libres = os.path.join(T, 'lib-res')
    macros = collect_macros(libs)
    dirs = []
    seen_attrs = set()
    # the libraries and the framework's public names that their rewrite keeps
    names = '\n'.join(name for name, _, _ in libs) + '\npublic %d' % sum(len(v) for v in pub.values())
    fresh = not os.path.exists(libres + '.done') or open(libres + '.done').read() != names  # libraries changed
    if fresh:
        shutil.rmtree(libres, ignore_errors=True)
    for name, d, pkg in libs:
        out = os.path.join(libres, name)
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            if fresh:
                rewrite_res(os.path.join(d, 'res'), out, pub, macros, seen_attrs)
            dirs.append(out)
    with open(libres + '.done', 'w') as f:
        f.write(names)
    app_res = os.path.join(BASE, 'src/main/res')
    manifest = os.path.join(BASE, 'src/main/AndroidManifest.xml')
    assets = os.path.join(BASE, 'src/main/assets')
    fp = fingerprint([app_res, manifest, assets, libres] if os.path.exists(assets) else [app_res, manifest, libres])
    stamp = os.path.join(T, 'aapt.stamp')
    if os.path.exists(stamp) and open(stamp).read() == fp and os.path.exists(os.path.join(T, 'R.txt')):
        return
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', FRAMEWORK, '-F', os.path.join(T, 'resources.ap_'), '--output-text-symbols', T,
           '-J', os.path.join(T, 'aapt-r')]
    os.makedirs(os.path.join(T, 'aapt-r'), exist_ok=True)
    if os.path.isdir(app_res):
        cmd += ['-S', app_res]
    for d in dirs:
        cmd += ['-S', d]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit('aapt failed')
    open(stamp, 'w').write(fp)


# ---- R.java ----------------------------------------------------------------------------------------------------
def parse_rtxt(path):
    table = {}
    for line in open(path):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            kind, typ, name, value = parts
            table.setdefault(typ, {})[name] = (kind, value)
    return table


def write_r(pkg, table, names=None):
    d = os.path.join(T, 'generated-sources/r', *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    out = [f'package {pkg};\n\npublic final class R {{']
    for typ in sorted(table):
        entries = table[typ]
        keys = sorted(entries) if names is None else sorted(k for k in names.get(typ, ()) if k in entries)
        if not keys and names is not None:
            continue
        out.append(f'  public static final class {typ} {{')
        for k in keys:
            kind, value = entries[k]
            if kind == 'int[]':
                out.append(f'    public static final int[] {k} = {value};')
            else:
                out.append(f'    public static final int {k} = {value};')
        out.append('  }')
    out.append('}\n')
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('\n'.join(out))


def app_r_packages():
    pkgs = {'soltator.web.app'}
    for root, _, files in os.walk(SRC):
        for fn in files:
            if fn.endswith(('.java', '.kt')):
                s = open(os.path.join(root, fn), encoding='utf-8', errors='replace').read()
                pkgs.update(re.findall(r'^import ([\w.]+)\.R(?:\.\w+)?;?\s*$', s, re.M))
    return pkgs


def generate_r(libs):
    full = parse_rtxt(os.path.join(T, 'R.txt'))
    shutil.rmtree(os.path.join(T, 'generated-sources/r'), ignore_errors=True)
    done = set()
    lib_by_pkg = {}
    for name, d, pkg in libs:
        rt = os.path.join(d, 'R.txt')
        if os.path.exists(rt) and os.path.getsize(rt):
            own = parse_rtxt(rt)
            acc = lib_by_pkg.setdefault(pkg, {})
            for typ, entries in own.items():
                acc.setdefault(typ, set()).update(entries)
    for pkg, names in lib_by_pkg.items():
        write_r(pkg, full, names)
        done.add(pkg)
    for pkg in app_r_packages():
        if pkg not in done:
            write_r(pkg, full)


# ---- sources ---------------------------------------------------------------------------------------------------
def copy_tree(src, dst, skip=()):
    shutil.rmtree(dst, ignore_errors=True)
    os.makedirs(dst, exist_ok=True)
    if not os.path.isdir(src):
        return
    for root, _, files in os.walk(src):
        rel = os.path.relpath(root, src)
        for fn in files:
            r = os.path.normpath(os.path.join(rel, fn))
            if r in skip or not fn.endswith(('.java', '.kt')):
                continue
            os.makedirs(os.path.join(dst, rel), exist_ok=True)
            shutil.copy2(os.path.join(root, fn), os.path.join(dst, r))


def main():
    pub = framework_public()
    libs = unpack_aars()
    run_aapt(libs, pub)
    generate_r(libs)
    listed = {l.strip() for l in open(os.path.join(BASE, 'build/not-yet-compiling.txt')) if l.strip() and not l.startswith('#')}
    copy_tree(SRC, os.path.join(T, 'src-main'), listed | DUPLICATE_R)
    copy_tree(os.path.join(BASE, 'stubs'), os.path.join(T, 'stubs'))


if __name__ == '__main__':
    main()
