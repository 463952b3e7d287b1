<?xml version="1.0" encoding="utf-8"?>
<ping>
  <adtype>1</adtype>
  <adtype2>2</adtype2>
  <videoadtype>3</videoadtype>
  <endadtype>4</endadtype>
  <yoyo3>5</yoyo3>
  <manual version="3">
    <man1>http://app-server.example/ringtonearchitect/man_adroid_en.png</man1>
  </manual>
</ping>
