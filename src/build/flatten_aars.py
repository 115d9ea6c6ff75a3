#!/usr/bin/env python3
"""Flatten the Android (AAR) dependency graph the way Gradle would (highest version wins),
so it can be written into a Maven pom as explicit deps with wildcard exclusions.
Usage: flatten_aars.py g:a:v [g:a:v ...]   (roots; add ':test' suffix for test scope roots)
Reads POMs from ~/.m2/repository; one that is missing is fetched there first with
`mvn dependency:get` (the registry Maven is set up for).
Prints the <dependency> block to paste into pom.xml; non-Android jars it meets are listed as comments."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'
def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((1, int(p), ''))
        else: out.append((0, 0, p))   # qualifiers (alpha, rc) sort below numbers
    return out
def pom_path(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
_cache = {}
def load_pom(g, a, v):
    k = (g, a, v)
    if k in _cache: return _cache[k]
    p = os.path.join(REPO, pom_path(g, a, v))
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'], check=True)
    root = ET.parse(p).getroot()
    _cache[k] = root
    return root
def txt(el, tag):
    e = el.find(NS + tag)
    return e.text.strip() if e is not None and e.text else None
def is_android(g):
    return g.startswith(('androidx.', 'com.google.android.', 'com.google.firebase', 'com.braze', 'com.amplitude')) or g in ('com.jakewharton.timber', 'com.github.bumptech.glide')
best = {}      # (g,a) -> [version, packaging, scope]
others = {}    # non-android jars reached: (g,a) -> version
def visit(g, a, v, scope):
    key = (g, a)
    if key in best:
        cur = best[key]
        if scope == 'compile' and cur[2] == 'test': cur[2] = 'compile'
        if vkey(v) <= vkey(cur[0]):
            return
    root = load_pom(g, a, v)
    packaging = txt(root, 'packaging') or 'jar'
    best[key] = [v, packaging, scope if key not in best else best[key][2]]
    props = {'project.version': v, 'pom.version': v, 'version': v}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    deps = root.find(NS + 'dependencies')
    if deps is None: return
    for d in deps.findall(NS + 'dependency'):
        dg, da, dv = txt(d, 'groupId'), txt(d, 'artifactId'), txt(d, 'version')
        ds = txt(d, 'scope') or 'compile'
        if ds in ('test', 'provided', 'system') or txt(d, 'optional') == 'true': continue
        if dv is None: continue
        dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), dv)
        dv = dv.strip('[]()').split(',')[0]
        if is_android(dg):
            visit(dg, da, dv, scope)
        else:
            k = (dg, da)
            if k not in others or vkey(dv) > vkey(others[k]): others[k] = dv
for arg in sys.argv[1:]:
    parts = arg.split(':')
    scope = 'test' if len(parts) > 3 and parts[3] == 'test' else 'compile'
    visit(parts[0], parts[1], parts[2], scope)
# align version families (Gradle does this through module-metadata constraints)
ALIGN = ('androidx.lifecycle', 'androidx.activity', 'androidx.fragment', 'androidx.room', 'androidx.work', 'androidx.savedstate', 'androidx.annotation', 'androidx.core')
for grp in ALIGN:
    ks = [k for k in best if k[0] == grp and k[1] not in ('core-common', 'core-runtime', 'annotation-experimental')]
    if not ks: continue
    top = max((best[k][0] for k in ks), key=vkey)
    for k in ks:
        if best[k][0] != top:
            visit(k[0], k[1], top, best[k][2])
print('<!-- ===== Android graph, flattened (highest version wins); every entry excludes its transitive deps ===== -->')
for (g, a), (v, pk, sc) in sorted(best.items()):
    t = '<type>aar</type>' if pk == 'aar' else ''
    s = '<scope>test</scope>' if sc == 'test' else ''
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
print('<!-- ===== plain jars the Android graph needs (resolved normally by Maven) ===== -->')
for (g, a), v in sorted(others.items()):
    print(f'    <!-- {g}:{a}:{v} -->')
