#!/usr/bin/env python3
"""Works out the compile set: starts from every .java/.kt file of src/main/java and stubs/, compiles them
(kotlinc, then javac, with the libraries' classes, the AAR classes and aapt's R), drops each file that has an
error, and repeats until all that is left compiles. Writes the files left out into pom.xml's build.excludes.
Needs `mvn initialize` to have run (target/classpath.txt, target/aar-classes, target/generated-sources/r)
and KOTLINC_CP: the class path of kotlin-compiler-embeddable."""
import os, re, subprocess, sys, shutil, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(os.getcwd() if os.path.exists("pom.xml") else root)
cp = open('target/classpath.txt').read().strip() + ':target/aar-classes'
rsrc = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
files = sorted(subprocess.run("find src/main/java stubs -type f \\( -name '*.java' -o -name '*.kt' \\)", shell=True,
                              capture_output=True, text=True).stdout.split())
bad = set()
open('target/cs-errors.log', 'w').close()
pat = re.compile(r'((?:src/main/java|stubs)/[^\s:()]+\.(?:java|kt))')
def errors(out, files_in):
    found = set()
    for line in out.splitlines():
        if not re.search(r'(^e: |: error:|^error:)', line):
            continue
        m = pat.search(line)
        if m and m.group(1) in files_in:
            found.add(m.group(1))
    return found
# a file that imports a class of a left-out file can't compile either: leave those out at once
owner = {}
imports = {}
for f in files:
    rel = f.split('src/main/java/', 1)[-1].split('stubs/', 1)[-1]
    owner[rel.rsplit('.', 1)[0].replace('/', '.')] = f
    imports[f] = re.findall(r'^import\s+(?:static\s+)?([\w.]+)', open(f, encoding='utf-8', errors='replace').read(), re.M)
def close(bad):
    while True:
        more = set()
        for f in files:
            if f in bad:
                continue
            for imp in imports[f]:
                parts = imp.split('.')
                for k in range(len(parts), 1, -1):
                    o = owner.get('.'.join(parts[:k]))
                    if o:
                        if o in bad:
                            more.add(f)
                        break
        if not more:
            return bad
        bad |= more
for it in range(60):
    bad = close(bad)
    inc = [f for f in files if f not in bad]
    kts = [f for f in inc if f.endswith('.kt')]; javas = [f for f in inc if f.endswith('.java')]
    shutil.rmtree('target/cs', ignore_errors=True); os.makedirs('target/cs/kt'); os.makedirs('target/cs/java')
    if kts:
        open('target/cs/kargs', 'w').write('\n'.join(['-cp', cp, '-d', 'target/cs/kt', '-jvm-target', '17', '-no-stdlib', '-no-reflect', '-Xjvm-default=all', '-Xnullability-annotations=@io.reactivex.rxjava3.annotations:warn', '-Xnullability-annotations=@android.annotation:ignore', '-nowarn'] + kts + javas + rsrc))
        r = subprocess.run(['java', '-Xmx6g', '-cp', os.environ['KOTLINC_CP'], 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@target/cs/kargs'], capture_output=True, text=True)
        out = r.stdout + r.stderr
        open('target/cs-errors.log', 'a').write(out)
        if r.returncode != 0:
            e = errors(out, set(inc))
            print(f'[{it}] kotlinc: {len(e)} files with errors', flush=True)
            if not e:
                print(out[-3000:]); sys.exit(1)
            bad |= e; continue
    open('target/cs/jargs', 'w').write('\n'.join(['-cp', cp + ':target/cs/kt', '-d', 'target/cs/java', '-proc:none', '-nowarn', '-encoding', 'UTF-8',
        '--release', '17', '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-J-Xmx6g'] + javas + rsrc))
    r = subprocess.run(['javac', '-J-Xmx6g', '@target/cs/jargs'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/cs-errors.log', 'a').write(out)
    if r.returncode != 0:
        e = errors(out, set(inc))
        print(f'[{it}] javac: {len(e)} files with errors', flush=True)
        if not e:
            print(out[-3000:]); sys.exit(1)
        bad |= e; continue
    break
first = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', 'd659308', 'src'], capture_output=True, text=True).stdout.split())
n_first = len([f for f in first if f.endswith(('.java', '.kt'))])
ok_first = len([f for f in first if f.endswith(('.java', '.kt')) and f not in bad])
print(f'compile set: {len(files) - len(bad)} of {len(files)} files; first commit: {ok_first} of {n_first}')
pom = open('pom.xml').read()
lst = '\n'.join('      ' + f for f in sorted(bad))
pom = re.sub(r'<build\.excludes>.*?</build\.excludes>', '<build.excludes>\n' + lst + '\n    </build.excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
