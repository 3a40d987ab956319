#!/usr/bin/env python3
"""Finds which files of src/main/java compile, without Maven, and keeps build/not-yet-compiling.txt to match.

  python3 build/trycompile.py FILE...    try these listed files (paths relative to src/main/java, or dirs) with the
                                          files that compile now; print their errors; take off the list those that
                                          compile (with --write)
  python3 build/trycompile.py --all      try every listed file
  python3 build/trycompile.py --quick FILE...   just these files against target/classes (after a Maven build);
                                          quick, prints their errors, writes nothing
  python3 build/trycompile.py --repair   after a merge: check the files off the list, put back those that fail
  python3 build/trycompile.py --own FILE...     compile every listed file at once against target/classes and print
                                          the errors of these files that other listed files don't cause
Needs `python3 build/prepare.py` (or a Maven build) to have run once, for target/classes and the generated R.
Each round compiles the Kotlin files (javac's sources given to kotlinc), then the Java files; files with errors drop
out, and so do files that import a class of a dropped file; rounds repeat until both compilers pass.
"""
import os, re, subprocess, sys, glob, shutil, tempfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(BASE, 'src/main/java')
T = os.path.join(BASE, 'target')
LIST = os.path.join(BASE, 'build/not-yet-compiling.txt')
M2 = os.path.expanduser('~/.m2/repository')
KOTLIN = '2.2.21'
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from prepare import DUPLICATE_R


def classpath():
    cpf = os.path.join(T, 'cp.txt')
    if not os.path.exists(cpf) or os.path.getmtime(cpf) < os.path.getmtime(os.path.join(BASE, 'pom.xml')):
        subprocess.run(['mvn', '-B', '-q', '-o', 'dependency:build-classpath', f'-Dmdep.outputFile={cpf}',
                        '-Dmdep.includeScope=compile'], check=True, cwd=BASE)
    return open(cpf).read().strip() + ':' + os.path.join(T, 'classes')


def kotlin_cp():
    jars = []
    for a in ['kotlin-compiler-embeddable', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-reflect',
              'kotlin-daemon-embeddable']:
        jars += (glob.glob(f'{M2}/org/jetbrains/kotlin/{a}/{KOTLIN}/{a}-{KOTLIN}.jar')
                 or sorted(glob.glob(f'{M2}/org/jetbrains/kotlin/{a}/*/{a}-*.jar'))[-1:])
    jars += glob.glob(f'{M2}/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar')[:1]
    jars += glob.glob(f'{M2}/org/jetbrains/intellij/deps/trove4j/*/trove4j-*.jar')[:1]
    jars += glob.glob(f'{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar')
    return ':'.join(jars)


def listed():
    return [l.strip() for l in open(LIST) if l.strip() and not l.startswith('#')]


def all_files():
    out = []
    for root, _, files in os.walk(SRC):
        for fn in files:
            if fn.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(root, fn), SRC))
    return sorted(set(out) - DUPLICATE_R)


def declared(rel):
    """FQNs that a file declares at top level."""
    s = open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
    pkg = m.group(1) + '.' if m else ''
    if rel.endswith('.java'):
        return {pkg + os.path.basename(rel)[:-5]}
    names = re.findall(r'^(?:[a-z]+\s+)*(?:class|interface|object|typealias|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', s, re.M)
    return {pkg + n for n in names}


def imports(rel):
    s = open(os.path.join(SRC, rel), encoding='utf-8', errors='replace').read()
    return set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+?)(?:\.\*)?\s*;?\s*$', s, re.M))


def run_kotlin(files, java_files, cp, out, extras=True):
    args = ['java', '-Xmx3g', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
            '-no-reflect', '-nowarn', '-jvm-target', '17', '-Xnullability-annotations=@android.annotation:warn',
            '-cp', cp, '-d', out, '-module-name', 'app', '-Xfriend-paths=' + os.path.join(T, 'classes')]
    args += [os.path.join(SRC, f) for f in files] + [os.path.join(SRC, f) for f in java_files]
    if extras:
        args += extra_sources()
    r = subprocess.run(args, capture_output=True, text=True)
    if r.returncode != 0 and not errors_by_file(r.stdout + r.stderr):
        sys.exit('kotlinc failed:\n' + (r.stdout + r.stderr)[-3000:])
    return r.stdout + r.stderr


def extra_sources():
    out = []
    for d in [os.path.join(T, 'generated-sources/r'), os.path.join(BASE, 'stubs')]:
        for root, _, files in os.walk(d):
            out += [os.path.join(root, f) for f in files if f.endswith(('.java', '.kt'))]
    return out


def run_javac(files, cp, kout, out, extras=True):
    args = ['javac', '-J-Xmx2g', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '--release', '17', '-proc:none',
            '-implicit:none', '-cp', kout + ':' + cp, '-d', out]
    stubs = [f for f in extra_sources() if f.endswith('.java')] if extras else []
    with tempfile.NamedTemporaryFile('w', suffix='.args', delete=False) as a:
        a.write('\n'.join([os.path.join(SRC, f) for f in files] + stubs))
    r = subprocess.run(args + ['@' + a.name], capture_output=True, text=True)
    if r.returncode != 0 and not errors_by_file(r.stdout + r.stderr):
        sys.exit('javac failed:\n' + (r.stdout + r.stderr)[-3000:])
    return r.stdout + r.stderr


def errors_by_file(output):
    errs = {}
    # javac names the missing symbol a few lines below its 'cannot find symbol'
    lines = output.split('\n')
    for i, line in enumerate(lines):
        if line.endswith('cannot find symbol'):
            for nxt in lines[i + 1:i + 5]:
                if nxt.strip().startswith('symbol:'):
                    lines[i] = line + ' (' + ' '.join(nxt.split()[1:]) + ')'
                    break
    output = '\n'.join(lines)
    for m in re.finditer(r'^(?:e: )?(?:file://)?(\S+?\.(?:java|kt)):(\d+)(?::\d+)?:? (?:error: )?(.*)$', output, re.M):
        path, line, msg = m.groups()
        path = os.path.abspath(path)
        if 'warning:' in msg[:10]:
            continue
        if path.startswith(SRC + '/'):
            errs.setdefault(os.path.relpath(path, SRC), []).append(f'{line}: {msg}')
        else:
            errs.setdefault(path, []).append(f'{line}: {msg}')
    return errs


def fixpoint(keep):
    cp = classpath()
    keep = set(keep)
    dropped = {}
    rnd = 0
    all_decl = {}
    for f in all_files():
        for d in declared(f):
            all_decl[d] = f
    file_imports = {f: imports(f) for f in keep}
    while True:
        rnd += 1
        # closure: a file importing a class of a file not kept can't compile
        changed = True
        while changed:
            changed = False
            for f in sorted(keep):
                for imp in file_imports[f]:
                    owner = all_decl.get(imp)
                    if owner is None:
                        # nested class import: check its outer class
                        parts = imp.split('.')
                        for i in range(len(parts) - 1, 0, -1):
                            if '.'.join(parts[:i]) in all_decl:
                                owner = all_decl['.'.join(parts[:i])]
                                break
                    if owner is not None and owner not in keep:
                        keep.discard(f)
                        dropped[f] = [f'imports {imp} from a file that does not compile ({owner})']
                        changed = True
                        break
        kt = sorted(f for f in keep if f.endswith('.kt'))
        jv = sorted(f for f in keep if f.endswith('.java'))
        work = tempfile.mkdtemp(prefix='tc-')
        kout, jout = os.path.join(work, 'k'), os.path.join(work, 'j')
        os.makedirs(kout); os.makedirs(jout)
        bad = {}
        if kt:
            out = run_kotlin(kt, jv, cp, kout)
            bad = {f: e for f, e in errors_by_file(out).items() if f in keep and f.endswith('.kt')}
            other = {f: e for f, e in errors_by_file(out).items() if f not in keep}
            if other and not bad:
                print('errors outside the project files:', list(other.items())[:5]); sys.exit(1)
            if not bad and 'error:' in out and not errors_by_file(out):
                print(out[-3000:]); sys.exit(1)
        if not bad:
            out = run_javac(jv, cp, kout, jout)
            bad = {f: e for f, e in errors_by_file(out).items() if f in keep}
            other = {f: e for f, e in errors_by_file(out).items() if f not in keep}
            if other and not bad:
                print('errors outside the project files:', list(other.items())[:5]); sys.exit(1)
        shutil.rmtree(work, ignore_errors=True)
        print(f'round {rnd}: {len(keep)} files, {len(bad)} with errors', flush=True)
        if os.environ.get('TC_VERBOSE'):
            for f, e in sorted(bad.items()):
                print(f'    {f}: {e[0]}', flush=True)
        if not bad:
            return keep, dropped
        for f, e in bad.items():
            keep.discard(f)
            dropped[f] = e


def quick(files):
    """Compiles just these files against target/classes (the last Maven build) and prints their errors."""
    cp = classpath()
    work = tempfile.mkdtemp(prefix='tq-')
    kt = [f for f in files if f.endswith('.kt')]
    jv = [f for f in files if f.endswith('.java')]
    out = ''
    if kt:
        out += run_kotlin(kt, jv, cp, work, extras=False)
    if jv:
        out += run_javac(jv, cp, work, work, extras=False)
    errs = errors_by_file(out)
    for f in files:
        print(f'--- {f}: ' + ('compiles' if f not in errs else f'{len(errs[f])} errors'))
        for e in errs.get(f, [])[:int(os.environ.get("TC_MAX", 15))]:
            print('   ', e)
    shutil.rmtree(work, ignore_errors=True)


def _try_lock(fcntl, f):
    try:
        fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
        return True
    except OSError:
        return False


def own(files):
    """Errors of these listed files that remain when all listed files are compiled together (the import cycles among
    listed files hide them from the fixpoint). Java errors naming a class of a Kotlin file left out of the compile are
    left out."""
    import fcntl
    import time
    slots = [open(os.path.join(tempfile.gettempdir(), f'trycompile-own.lock{i}'), 'w') for i in range(2)]
    while not any(_try_lock(fcntl, s) for s in slots):  # two such compiles at a time on the machine
        time.sleep(1)
    cp = classpath()
    now = listed()
    kt = [f for f in now if f.endswith('.kt')]
    jv = [f for f in now if f.endswith('.java')]
    work = tempfile.mkdtemp(prefix='to-')
    errs = {f: e for f, e in errors_by_file(run_kotlin(kt, jv, cp, work, extras=False)).items() if f.endswith('.kt')}
    # kotlinc writes nothing while one file fails: leave the failing Kotlin files out until the rest compiles, so the
    # Java files see the classes of the Kotlin files that do compile
    out_kt = set(errs)
    why = {}
    for _ in range(6 if errs else 0):
        shutil.rmtree(work, ignore_errors=True)
        work = tempfile.mkdtemp(prefix='to-')
        more = {f: e[0] for f, e in errors_by_file(run_kotlin([f for f in kt if f not in out_kt], jv, cp, work,
                                                               extras=False)).items() if f.endswith('.kt')}
        why.update(more)
        if not more:
            break
        out_kt |= set(more)
    else:
        out_kt = set(kt) if errs else set()
    ktnames = {d.rsplit('.', 1)[-1] for f in out_kt for d in declared(f)}
    ktpkgs = {os.path.dirname(f).replace('/', '.') for f in out_kt} | ktnames
    for f, e in errors_by_file(run_javac(jv, cp, work, work, extras=False)).items():
        e = [x for x in e if not any(f'(class {n})' in x or f'(variable {n})' in x for n in ktnames)
             and not any(f'package {p} does not exist' in x for p in ktpkgs)]
        if e and f.endswith('.java'):
            errs[f] = e
    shutil.rmtree(work, ignore_errors=True)
    kt_failed = any(f.endswith('.kt') for f in errs)
    total = 0
    for f in files:
        total += len(errs.get(f, []))
        note = ''
        if kt_failed and f.endswith('.java') and f in errs:
            src = open(os.path.join(SRC, f), encoding='utf-8', errors='replace').read()
            bases = set(re.findall(r'\b(?:extends|implements)\s+([\w.,\s<>]+?)\s*\{', src))
            named = {w for b in bases for w in re.findall(r'\w+', b)} & ktnames
            if named:
                # these Kotlin types were left out of the compile, so members inherited from them are unseen
                note = ' (on listed Kotlin type(s) ' + ', '.join(sorted(named)) + ': errors about inherited members may go once the Kotlin compiles)'
        print(f'--- {f}: ' + ('no own errors' if f not in errs else f'{len(errs[f])} errors') + note)
        for e in errs.get(f, [])[:int(os.environ.get("TC_MAX", 15))]:
            print('   ', e)
    if out_kt - set(errs):
        print('Kotlin files left out because, with the failing ones out, they fail too (first error then):')
        for f in sorted(out_kt - set(errs)):
            print(f'    {f}: {why.get(f, "(left out with all the rest: no round compiled)")}')
    print(f'{total} errors in {len(files)} files')


def main():
    args = sys.argv[1:]
    if args and args[0] == '--own':
        now = set(listed())
        files = set()
        for a in args[1:]:
            a = os.path.relpath(os.path.abspath(a), SRC) if os.path.exists(a) else a
            files |= {f for f in now if f == a or f.startswith(a.rstrip('/') + '/')}
        return own(sorted(files))
    if args and args[0] == '--quick':
        now = set(listed())
        files = set()
        for a in args[1:]:
            a = os.path.relpath(os.path.abspath(a), SRC) if os.path.exists(a) else a
            files |= {f for f in now if f == a or f.startswith(a.rstrip('/') + '/')}
        return quick(sorted(files))
    write = '--write' in args
    repair = '--repair' in args  # after a merge: files that no longer compile go back on the list
    args = [a for a in args if a not in ('--write', '--repair')]
    now = set(listed())
    everything = set(all_files())
    if args == ['--all']:
        cand = set(now)
    else:
        cand = set()
        for a in args:
            a = os.path.relpath(os.path.abspath(a), SRC) if os.path.exists(a) else a
            cand |= {f for f in now if f == a or f.startswith(a.rstrip('/') + '/')}
    keep, dropped = fixpoint((everything - now) | cand)
    for f in sorted(cand):
        if f in dropped:
            print(f'--- {f}')
            for e in dropped[f][:int(os.environ.get("TC_MAX", 15))]:
                print('   ', e)
    lost = (everything - now) - keep
    if lost:
        print('files that compiled before and now do not:', sorted(lost)[:20])
    came = sorted(cand & keep)
    print(f'{len(came)} of {len(cand)} tried files compile')
    if (write and not lost) or repair:
        rest = sorted(everything - keep)
        with open(LIST, 'w') as f:
            f.write('\n'.join(rest) + ('\n' if rest else ''))
        print(f'list: {len(rest)} files')


if __name__ == '__main__':
    main()
