#!/usr/bin/env python3
"""Rewrites pom.xml's list of first-commit files that don't compile yet.

Run from the project's root after `mvn generate-sources` (and `mvn dependency:build-classpath
-Dmdep.outputFile=target/cp.txt`): compiles everything with javac, drops each file of src/main/java
that has an error, and repeats until the rest compiles; then writes that list into pom.xml.
Errors in any other file (new code, stubs/, R) are printed and stop it.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.getcwd()
MAIN = 'src/main/java/'
roots = ['src/main/java', 'stubs/libs', 'stubs/server', 'target/generated-sources/r']
sources = [os.path.join(d, f) for r in roots if os.path.isdir(r) for d, _, fs in os.walk(r) for f in fs if f.endswith('.java')]
first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], capture_output=True, text=True).stdout.split()[-1]
firsts = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first], capture_output=True, text=True).stdout.split())
cp = open('target/cp.txt').read().strip() + ':target/aar-classes'
excluded = set()
err = re.compile(r'^(\S+\.java):\d+: error')
while True:
    files = [s for s in sources if s not in excluded]
    with tempfile.TemporaryDirectory() as out, tempfile.NamedTemporaryFile('w', suffix='.txt') as args:
        args.write('\n'.join(files))
        args.flush()
        r = subprocess.run(['javac', '--release', '17', '-nowarn', '-proc:none', '-Xmaxerrs', '100000',
                            '-encoding', 'UTF-8', '-d', out, '-cp', cp, '@' + args.name],
                           capture_output=True, text=True)
    bad = {m.group(1) for m in map(err.match, r.stderr.splitlines()) if m}
    bad = {os.path.relpath(b, ROOT) for b in bad}
    outside = sorted(b for b in bad if b not in firsts)
    if outside:
        print(r.stderr[-20000:])
        sys.exit("errors in files the first commit doesn't hold: " + ', '.join(outside))
    if not bad:
        break
    excluded |= bad
    print(len(bad), 'more files excluded,', len(excluded), 'in all', file=sys.stderr)
lines = ''.join('                        <exclude>%s</exclude>\n' % e[len(MAIN):] for e in sorted(excluded))
pom = open('pom.xml').read()
pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(3), pom, count=1, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(excluded), 'of', len([s for s in sources if s.startswith(MAIN)]), 'first-commit files left out')
