{"data": [
  {"name": "Soft Light", "creator": "Kim", "path": "soft_light", "zip": "texture.zip", "screenshot": ["shot.png"], "html": "page.html"}
]}
